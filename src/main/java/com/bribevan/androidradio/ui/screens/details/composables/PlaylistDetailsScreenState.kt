/*
 * Immutable snapshot of what the playlist details screen shows, replaced by copying rather than
 * mutated.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import com.bribevan.androidradio.ui.model.SingleActionState

/**
 * Defaults describe the first frame: loading, no data, no error, play actions disabled.
 */
data class PlaylistDetailsScreenState(
    val isLoading: Boolean = true,
    val isFullErrorShown: Boolean = false,
    val playlistDetails: PlaylistDetailsDataState? = null,
    val singleActionState: SingleActionState<PlaylistDetailsSingleActionStates>? = null,
    val isDataLoaded: Boolean = false,
    val playActionsEnabled: Boolean = false,
    val showSelectPlayLimitBanner: Boolean = false
)
