package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.feat.nowplaying.ui.DialogState
import com.bribevan.androidradio.ui.composables.dialog.RemoveDownloadedMediaDialog

/**
 * Shows the Now Playing dialog for [dialogState].
 *
 * When [dialogState] is null, nothing is rendered.
 */
@Composable
fun ConsumeNowPlayingDialog(dialogState: DialogState?) {
    when (dialogState) {
        is DialogState.RemoveDownloadedMedia -> {
            // Confirm and dismiss callbacks come from the state, so its owner decides when the
            // dialog closes.
            RemoveDownloadedMediaDialog(
                confirm = dialogState.onConfirm,
                dismiss = dialogState.onDismiss,
            )
        }

        // A null state renders nothing.
        null -> Unit
    }
}
