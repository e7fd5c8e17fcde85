/*
 * Wraps a pin comparator and breaks its ties by each pin's position in the original-index map,
 * which is keyed by pinId.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.MusicLibraryPin

/** Stable fallback: preserve original order when the base comparator ties. */
internal class PinOriginalIndexThenComparator(
    private val comparator: Comparator<MusicLibraryPin>,
    private val originalIndices: Map<Int, Int>,
) : Comparator<MusicLibraryPin> {
    override fun compare(a: MusicLibraryPin, b: MusicLibraryPin): Int {
        val d = comparator.compare(a, b)
        if (d != 0) return d
        // Among tied pins, unindexed ones sort after indexed ones, and two unindexed pins compare
        // equal.
        val ia = originalIndices[a.pinId] ?: Int.MAX_VALUE
        val ib = originalIndices[b.pinId] ?: Int.MAX_VALUE
        return compareValues(ia, ib)
    }
}
