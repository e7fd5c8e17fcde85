/*
 * Holds three preview lambdas for RemoveFromQueueBottomSheet that use the same placeholder track
 * and no-op callbacks. They differ only in the QueueSection they pass, so the sheet for each
 * section can be viewed next to the others.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri

import androidx.compose.runtime.Composable

import com.bribevan.androidradio.feat.nowplaying.viewmodel.QueueSection

/**
 * Preview content for [RemoveFromQueueBottomSheet], one per queue section.
 */
object ComposableSingletonsRemoveFromQueueBottomSheet {
    internal val removeFromUpNextPreview: @Composable () -> Unit = {
        RemoveFromQueueBottomSheet(
            imageUri = Uri.EMPTY,
            title = "--Track Title--",
            artist = "--Artist Name--",
            section = QueueSection.UpNext,
            onRemoveClick = {},
            onDismiss = {},
        )
    }

    internal val removeFromSuggestedPreview: @Composable () -> Unit = {
        RemoveFromQueueBottomSheet(
            imageUri = Uri.EMPTY,
            title = "--Track Title--",
            artist = "--Artist Name--",
            section = QueueSection.Suggested,
            onRemoveClick = {},
            onDismiss = {},
        )
    }

    /**
     * Covers the Queue section, the third of the three variants.
     */
    internal val removeFromQueueSectionPreview: @Composable () -> Unit = {
        RemoveFromQueueBottomSheet(
            imageUri = Uri.EMPTY,
            title = "--Track Title--",
            artist = "--Artist Name--",
            section = QueueSection.Queue,
            onRemoveClick = {},
            onDismiss = {},
        )
    }
}
