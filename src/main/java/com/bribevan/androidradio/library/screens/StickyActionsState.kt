package com.bribevan.androidradio.library.screens

import com.bribevan.androidradio.ui.model.MediaAction
import kotlinx.collections.immutable.ImmutableList

/**
 * Holds the actions shown at the start ([startActions]) and at the end ([endActions])
 * of the sticky actions row.
 */
data class StickyActionsState(
    val startActions: ImmutableList<MediaAction>,
    val endActions: ImmutableList<MediaAction>,
)
