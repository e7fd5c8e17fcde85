package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.MusicLibraryPin

/** True when [old] already has the [newIds] order, or when it holds a different set of pins. */
internal fun pinOrderDiffers(old: List<MusicLibraryPin>, newIds: List<Int>): Boolean {
    val oldIds = old.map { it.pinId }
    if (oldIds == newIds) return true
    // Set comparison ignores order; for example, [1, 2] against [2, 1] gives false.
    return oldIds.toSet() != newIds.toSet()
}
