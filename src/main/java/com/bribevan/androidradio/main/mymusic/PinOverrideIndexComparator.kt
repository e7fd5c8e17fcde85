package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.MusicLibraryPin

/** Sort pins to match [overrideIndices]; pins without an index go last. */
internal class PinOverrideIndexComparator(
    private val overrideIndices: Map<Int, Int>,
) : Comparator<MusicLibraryPin> {
    override fun compare(a: MusicLibraryPin, b: MusicLibraryPin): Int {
        // Unindexed pins all tie at Int.MAX_VALUE, so another comparator or the sort decides their
        // order.
        val ai = overrideIndices[a.pinId] ?: Int.MAX_VALUE
        val bi = overrideIndices[b.pinId] ?: Int.MAX_VALUE
        return compareValues(ai, bi)
    }
}
