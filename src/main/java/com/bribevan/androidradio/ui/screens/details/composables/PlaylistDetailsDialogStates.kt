/*
 * Closed set of dialog states; its single case is a login dialog.
 */
package com.bribevan.androidradio.ui.screens.details.composables

internal sealed interface PlaylistDetailsDialogStates {
    data object LoginDialog : PlaylistDetailsDialogStates
}
