/*
 * Closed set of one-off playlist-details events; being sealed, a when over them needs no else
 * branch.
 */
package com.bribevan.androidradio.ui.screens.details.composables

sealed interface PlaylistDetailsSingleActionStates {
    data object DisplayDeleteDownloadsSheet : PlaylistDetailsSingleActionStates
    data object DisplayMoreOptionsSheet : PlaylistDetailsSingleActionStates
}
