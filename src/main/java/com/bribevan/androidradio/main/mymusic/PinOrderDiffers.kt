package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.MusicLibraryPin

/** True when [newIds] holds the same pins as [old] in a different order. */
internal fun pinOrderDiffers(old: List<MusicLibraryPin>, newIds: List<Int>): Boolean {
    val oldIds = old.map { it.pinId }
    if (oldIds == newIds) return false
    // Set comparison ignores order; for example, [1, 2] against [2, 1] gives true.
    return oldIds.toSet() == newIds.toSet()
}
