/*
 * Shows the given message as a snackbar on the host state, suspending until the snackbar goes
 * away.
 */
package com.bribevan.androidradio.artist.ui.view

import androidx.compose.material3.SnackbarHostState

private suspend fun showArtistPageSnackbar(
    snackbarHostState: SnackbarHostState,
    message: String,
) {
    snackbarHostState.showSnackbar(
        message = message,
    )
}
