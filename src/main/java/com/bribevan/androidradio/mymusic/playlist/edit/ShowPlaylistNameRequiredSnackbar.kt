/*
 * Shows the given name-required message in a snackbar, suspending until the snackbar is dismissed.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.material3.SnackbarHostState

suspend fun showPlaylistNameRequiredSnackbar(
    snackbarHostState: SnackbarHostState,
    playlistNameRequiredMessage: String
) {
    snackbarHostState.showSnackbar(playlistNameRequiredMessage)
}
