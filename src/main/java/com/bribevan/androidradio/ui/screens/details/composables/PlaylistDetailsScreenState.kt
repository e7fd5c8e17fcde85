package com.bribevan.androidradio.ui.screens.details.composables

import com.bribevan.androidradio.ui.model.SingleActionState

/**
 * Defaults describe the first frame: loading, with no details and play actions disabled until data
 * arrives.
 */
data class PlaylistDetailsScreenState(
    val loading: Boolean = true,
    val unavailable: Boolean = false,
    val playlistDetails: PlaylistDetailsDataState? = null,
    val singleActionStates: SingleActionState<PlaylistDetailsSingleActionStates>? = null,
    val playActionsEnabled: Boolean = false,
    val showSelectPlayLimitBanner: Boolean = false
)
