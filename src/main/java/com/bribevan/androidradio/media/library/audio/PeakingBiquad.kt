/*
 * Computes one peaking band as a second-order recursive filter, keeping the last two inputs and
 * outputs per channel so interleaved channels share coefficients but not history. Setting gainDb
 * recomputes every coefficient while leaving history untouched, so the gain can change mid-stream.
 */
package com.bribevan.androidradio.media.library.audio

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/** RBJ peaking-EQ biquad (Audio EQ Cookbook); its state is per channel so it can interleave directly. */
class PeakingBiquad(
    private val centerFrequencyHz: Double,
    private val q: Double,
    private val sampleRateHz: Double,
    channelCount: Int,
) {
    /**
     * Coefficients are stored already divided by a0, which is why processSample has no final
     * division.
     */
    private var b0 = 1.0
    private var b1 = 0.0
    private var b2 = 0.0
    private var a1 = 0.0
    private var a2 = 0.0

    private val x1 = DoubleArray(channelCount)
    private val x2 = DoubleArray(channelCount)
    private val y1 = DoubleArray(channelCount)
    private val y2 = DoubleArray(channelCount)

    var gainDb: Double = 0.0
        set(value) {
            field = value
            // Amplitude is 10^(dB/40), so +12 dB gives about 1.995, and the gain at the center
            // frequency, amplitude squared, is about 3.98.
            val amplitude = 10.0.pow(value / 40.0)
            val omega = 2.0 * PI * centerFrequencyHz / sampleRateHz
            val alpha = sin(omega) / (2.0 * q)
            val cosine = cos(omega)
            val normalization = 1.0 + alpha / amplitude
            b0 = (1.0 + alpha * amplitude) / normalization
            b1 = -2.0 * cosine / normalization
            b2 = (1.0 - alpha * amplitude) / normalization
            a1 = b1
            a2 = (1.0 - alpha / amplitude) / normalization
        }

    init {
        // Runs the setter so the coefficients get computed. At 0 dB the amplitude is 1, which
        // makes b0 equal 1 and b2 equal a2, a flat response.
        gainDb = 0.0
    }

    fun processSample(channel: Int, sample: Double): Double {
        val filtered = b0 * sample + b1 * x1[channel] + b2 * x2[channel] - a1 * y1[channel] - a2 * y2[channel]
        x2[channel] = x1[channel]
        x1[channel] = sample
        y2[channel] = y1[channel]
        y1[channel] = filtered
        return filtered
    }

    fun reset() {
        x1.fill(0.0)
        x2.fill(0.0)
        y1.fill(0.0)
        y2.fill(0.0)
    }
}
