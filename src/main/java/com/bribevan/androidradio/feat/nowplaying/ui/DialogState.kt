/*
 * Dialog states, each holding its own callbacks; removing downloaded media takes dismiss and
 * confirm actions.
 */
package com.bribevan.androidradio.feat.nowplaying.ui

sealed interface DialogState {
    data class RemoveDownloadedMedia(
        val onDismiss: () -> Unit,
        val onConfirm: () -> Unit
    ): DialogState
}
