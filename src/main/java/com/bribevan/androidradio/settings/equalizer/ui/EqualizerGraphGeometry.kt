/*
 * Converts between equalizer graph pixels and band data: six bands sit evenly across the width
 * minus an inset on each side, and gain from -12 to 12 dB runs from the bottom to the top of the
 * height.
 */
package com.bribevan.androidradio.settings.equalizer.ui

import kotlin.math.roundToInt

object EqualizerGraphGeometry {
    private const val BAND_COUNT = 6

    private val minGainDb: Float = -12f
    private val maxGainDb: Float = 12f
    private val gainRangeDb: Float = maxGainDb - minGainDb

    fun bandCenterX(
        bandIndex: Int,
        width: Float,
        inset: Float,
    ): Float {
        val span = trackSpan(width, inset)
        // Example: width 260 and inset 30 give a span of 200, so band 2 sits at 30 + 200*2/5 =
        // 110.
        return inset + span * bandIndex / (BAND_COUNT - 1)
    }

    fun gainToY(
        gainDb: Float,
        height: Float,
    ): Float {
        val clamped = gainDb.coerceIn(minGainDb, maxGainDb)
        val fraction = (clamped - minGainDb) / gainRangeDb
        return height * (1f - fraction)
    }

    fun yToGain(
        y: Float,
        height: Float,
    ): Float {
        val fraction = y / height
        return (maxGainDb - fraction * gainRangeDb).coerceIn(minGainDb, maxGainDb)
    }

    fun nearestBand(
        x: Float,
        width: Float,
        inset: Float,
    ): Int {
        val span = trackSpan(width, inset)
        // Guards the division below against a zero span.
        if (span <= 0f) return 0
        val position = (x - inset) / span
        return (position * (BAND_COUNT - 1)).roundToInt().coerceIn(0, BAND_COUNT - 1)
    }

    fun formatGainDb(gainDb: Double): String =
        if (gainDb % 1.0 == 0.0) {
            gainDb.toInt().toString()
        } else {
            gainDb.toString()
        }

    private fun trackSpan(
        width: Float,
        inset: Float,
    ): Float {
        return (width - inset * 2f).coerceAtLeast(0f)
    }
}
