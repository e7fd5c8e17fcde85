/*
 * Filters interleaved audio in place through six fixed-frequency bands in series, with each band's
 * output feeding the next. setTargetGains only clamps and stores targets. process walks the buffer
 * in sub-blocks and, at the start of each one, moves every band's gain at most 0.5 dB toward its
 * target, so changes take effect gradually across calls.
 */
package com.bribevan.androidradio.media.library.audio

import kotlin.math.max

/** Six chained peaking biquads sharing Q; gains ramp toward their targets in dB on a 5 ms sub-block grid. */
class SixBandEqualizer(
    sampleRateHz: Double,
    private val channelCount: Int,
) {
    private val bands = BAND_CENTER_FREQUENCIES_HZ.map { centerFrequencyHz ->
        PeakingBiquad(centerFrequencyHz, BAND_Q, sampleRateHz, channelCount)
    }
    private val targetGainsDb = DoubleArray(BAND_COUNT)
    /**
     * At 48 kHz a sub-block is 240 frames.
     */
    private val subBlockFrames = max(1, (RAMP_SUB_BLOCK_SECONDS * sampleRateHz).toInt())
    /**
     * Zero makes the first process call step the gains before any audio is filtered.
     */
    private var framesUntilNextStep = 0

    fun setTargetGains(gainsDb: DoubleArray) {
        for (band in 0 until BAND_COUNT) {
            // Out-of-range gains are clamped, so 20 becomes 12. gainsDb needs at least BAND_COUNT
            // entries.
            targetGainsDb[band] = gainsDb[band].coerceIn(MIN_GAIN_DB, MAX_GAIN_DB)
        }
    }

    fun currentGainDb(band: Int): Double = bands[band].gainDb

    /** Filters interleaved [samples] (the first [frameCount] frames) in place. */
    fun process(samples: FloatArray, frameCount: Int) {
        var frame = 0
        while (frame < frameCount) {
            if (framesUntilNextStep == 0) {
                stepGainsTowardTargets()
                framesUntilNextStep = subBlockFrames
            }
            val subBlockEnd = minOf(frame + framesUntilNextStep, frameCount)
            for (currentFrame in frame until subBlockEnd) {
                for (channel in 0 until channelCount) {
                    val index = currentFrame * channelCount + channel
                    var sample = samples[index].toDouble()
                    for (band in bands) {
                        sample = band.processSample(channel, sample)
                    }
                    samples[index] = sample.toFloat()
                }
            }
            // The remaining count persists across calls, so a sub-block cut short by the buffer
            // end continues in the next buffer.
            framesUntilNextStep -= subBlockEnd - frame
            frame = subBlockEnd
        }
    }

    private fun stepGainsTowardTargets() {
        for (band in 0 until BAND_COUNT) {
            val currentGainDb = bands[band].gainDb
            val targetGainDb = targetGainsDb[band]
            if (currentGainDb != targetGainDb) {
                // Example: going from 0 toward 6 dB takes 12 steps, one per 5 ms sub-block.
                bands[band].gainDb = currentGainDb + (targetGainDb - currentGainDb).coerceIn(-RAMP_STEP_DB, RAMP_STEP_DB)
            }
        }
    }

    fun reset() {
        bands.forEach(PeakingBiquad::reset)
        // Gains and targets survive a reset. Only filter history and the step grid restart.
        framesUntilNextStep = 0
    }

    companion object {
        const val BAND_COUNT = 6
        const val MIN_GAIN_DB = -12.0
        const val MAX_GAIN_DB = 12.0
        val BAND_CENTER_FREQUENCIES_HZ = doubleArrayOf(60.0, 150.0, 400.0, 1_000.0, 2_400.0, 15_000.0)
        const val BAND_Q = 1.414
        private const val RAMP_SUB_BLOCK_SECONDS = 0.005
        private const val RAMP_STEP_DB = 0.5
    }
}
