package com.bribevan.androidradio.media.library.audio

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

// A look-ahead peak limiter. The signal is delayed by `lookaheadFrames`, so the gain
// reduction a peak needs can be applied before that peak reaches the output, keeping
// the output at or below [CEILING_DB].
class LookaheadLimiter(
    sampleRateHz: Double,
    private val channelCount: Int,
) {
    /**
     * -1 dB is 10^(-1/20), about 0.891 of full scale.
     */
    private val ceilingLinear = 10.0.pow(CEILING_DB / DECIBELS_PER_AMPLITUDE_DECADE)

    // The look-ahead delay; at 44.1 kHz this is 220 frames.
    private val lookaheadFrames = max(1, (ATTACK_SECONDS * sampleRateHz).toInt())
    /**
     * This is an interleaved ring of lookaheadFrames frames, so output lags input by that many
     * frames.
     */
    private val delayedSamples = FloatArray(lookaheadFrames * channelCount)

    // The gain each buffered frame needs to stay at the ceiling, stored alongside it in the delay line.
    private val requiredGains = DoubleArray(lookaheadFrames) { UNITY_GAIN }
    private val windowMinimum = SlidingWindowMinimum(lookaheadFrames, UNITY_GAIN)

    /**
     * The attack time constant is 5 ms / 4 = 1.25 ms, about 55 frames at 44.1 kHz. That is well
     * inside the look-ahead, so the gain nears its target before the peak leaves.
     */
    private val attackCoefficient = exp(
        -1.0 / (ATTACK_SECONDS * sampleRateHz / ATTACK_SMOOTHING_WINDOW_FRACTION),
    )
    /**
     * The release time constant of 100 ms is 4410 frames at 44.1 kHz.
     */
    private val releaseCoefficient = exp(-1.0 / (RELEASE_SECONDS * sampleRateHz))

    private var currentGain = UNITY_GAIN
    private var writeIndex = 0

    fun process(samples: FloatArray, frameCount: Int) {
        for (frame in 0 until frameCount) {
            val offset = frame * channelCount
            var peak = 0.0
            for (channel in 0 until channelCount) {
                peak = max(peak, abs(samples[offset + channel]).toDouble())
            }
            // For example, a peak of 1.2 needs a gain of 0.891 / 1.2, about 0.743.
            val requiredGain = if (peak > ceilingLinear) ceilingLinear / peak else UNITY_GAIN

            // Swap the incoming frame into the delay line; the frame read out is the one
            // written `lookaheadFrames` ago, and only it gets the reduction.
            val slotOffset = writeIndex * channelCount
            // Read before overwriting: this is the gain required by the frame now leaving the
            // delay line.
            val immediatelyRequired = requiredGains[writeIndex]
            requiredGains[writeIndex] = requiredGain
            for (channel in 0 until channelCount) {
                val incoming = samples[offset + channel]
                samples[offset + channel] = delayedSamples[slotOffset + channel]
                delayedSamples[slotOffset + channel] = incoming
            }
            writeIndex = (writeIndex + 1) % lookaheadFrames

            // The window covers the incoming frame and the lookaheadFrames - 1 before it. The
            // outgoing frame is not in it, so its own requirement is applied separately below.
            windowMinimum.push(requiredGain)
            val target = windowMinimum.minimum

            // Fast attack toward a lower target, slow release otherwise.
            val smoothing = if (target < currentGain) attackCoefficient else releaseCoefficient
            currentGain = currentGain * smoothing + target * (UNITY_GAIN - smoothing)

            // Never apply less reduction than the outgoing frame itself requires.
            val gain = min(currentGain, immediatelyRequired)
            for (channel in 0 until channelCount) {
                val index = offset + channel
                samples[index] = (samples[index] * gain).toFloat()
            }
        }
    }

    /**
     * After a reset, the first lookaheadFrames output frames are silence from the zeroed delay
     * line.
     */
    fun reset() {
        delayedSamples.fill(0f)
        requiredGains.fill(UNITY_GAIN)
        windowMinimum.reset()
        writeIndex = 0
        currentGain = UNITY_GAIN
    }

    companion object {
        const val CEILING_DB = -1.0
        private const val ATTACK_SECONDS = 0.005
        private const val RELEASE_SECONDS = 0.1

        // The attack time constant is the look-ahead time divided by this factor.
        private const val ATTACK_SMOOTHING_WINDOW_FRACTION = 4.0

        private const val DECIBELS_PER_AMPLITUDE_DECADE = 20.0
        private const val UNITY_GAIN = 1.0
    }
}
