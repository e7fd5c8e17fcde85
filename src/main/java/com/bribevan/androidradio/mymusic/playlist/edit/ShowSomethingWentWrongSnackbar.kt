/*
 * Shows an error snackbar for a SomethingWentWrongError event, using its message or, when null,
 * the general message; any other event type makes the cast throw.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import androidx.compose.material3.SnackbarHostState

suspend fun showSomethingWentWrongSnackbar(
    snackbarHostState: SnackbarHostState,
    event: EditPlaylistEvent,
    generalErrorMessage: String
) {
    val message =
        (event as EditPlaylistEvent.SomethingWentWrongError).message ?: generalErrorMessage
    snackbarHostState.showSnackbar(message)
}
