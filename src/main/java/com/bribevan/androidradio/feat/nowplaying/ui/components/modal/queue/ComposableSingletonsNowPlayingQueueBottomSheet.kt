/*
 * Holds Compose content as lambda fields of a singleton object, so each lambda is created once
 * when the object is first used and the same instance is reused afterwards. The first two are
 * section headers for lazy-list items and read their text from string resources. The rest are
 * fixed-text header previews and four full NowPlayingQueueBottomSheet setups. Each full setup uses
 * placeholder track text, Uri.EMPTY images and no-op callbacks. The four setups differ in which of
 * the trending, queued and suggested lists holds an item, and in the subtitle and the transport
 * control they pass.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption

import kotlinx.collections.immutable.persistentListOf

/**
 * Shared composable lambdas for the queue bottom sheet: section headers and preview content.
 */
object ComposableSingletonsNowPlayingQueueBottomSheet {
    /**
     * The LazyItemScope receiver means this lambda can only be passed where lazy-list item content
     * is expected. stringResource looks up the text during composition, so it follows the current
     * locale.
     */
    internal val upNextItemHeader: @Composable LazyItemScope.() -> Unit = {
        QueueSectionHeader(stringResource(R.string.up_next))
    }

    /**
     * Uses the same pattern as the up-next item header, with the suggested string resource as its
     * text.
     */
    internal val suggestedItemHeader: @Composable LazyItemScope.() -> Unit = {
        QueueSectionHeader(
            stringResource(
                R.string.suggested
            )
        )
    }

    /**
     * Has no receiver, so it can be called from any composable and not only inside a lazy list.
     * Its text is a fixed literal rather than a string resource.
     */
    internal val upNextHeader: @Composable () -> Unit = { QueueSectionHeader("Up Next") }

    /**
     * The empty clear callback means tapping the clear action here changes nothing.
     */
    internal val queueHeaderWithClear: @Composable () -> Unit = { QueueSectionHeaderWithClear("Queue", {}) }

    internal val fromTrendingSubtitle: @Composable () -> Unit = { QueueSectionSubtitle("From Trending") }

    /**
     * Shows the current-track header on its own, with placeholder text, Uri.EMPTY as its image and
     * a Pause control whose click does nothing.
     */
    internal val pausedTrackHeader: @Composable () -> Unit = {
        QueueCurrentTrackHeader(
            imageUri = Uri.EMPTY,
            title = "--Track Title--",
            artist = "--Artist Name--",
            transportControlOption =
                TransportControlOption(
                    transportControl = TransportControl.Pause,
                    onClick = {},
                    isPlayButton = true,
                    type = TransportControlOption.Type.Primary,
                )
        )
    }

    /**
     * Only trendingUpNextItems holds an item here, while the queue and suggestions are empty. It
     * pairs that item with a Named subtitle, so this case shows up-next content that comes from
     * trending under a playlist name.
     */
    internal val fullBottomSheetPreview: @Composable () -> Unit = {
        NowPlayingQueueBottomSheet(
            currentTrack =
                CurrentTrackHeader(
                    imageUri = Uri.EMPTY,
                    title = "--Current Title--",
                    artist = "--Current Artist--",
                ),
            transportControlOption =
                TransportControlOption(
                    transportControl = TransportControl.Pause,
                    onClick = {},
                    isPlayButton = true,
                    type = TransportControlOption.Type.Primary,
                ),
            trendingUpNextItems =
                persistentListOf(
                    NextUpQueueItem(
                        instanceId = "1",
                        mediaId = 1,
                        lineageToken = "preview-slot-1",
                        imageUri = Uri.EMPTY,
                        title = "--Up Next Title 1--",
                        artist = "--Up Next Artist 1--",
                        withoutAdsEnabled = true,
                    )
                ),
            onClearQueue = {},
            queuedItems = persistentListOf(),
            upNextSubtitle = UpNextSubtitle.Named("My Playlist"),
            suggestedItems = persistentListOf(),
            showSuggestedLoadingRow = false,
            onLoadMoreSuggestions = {},
            onSkipToUpNextItem = { _, _ -> },
            onRemoveQueuedUpNext = {},
        )
    }

    /**
     * Only queuedItems holds an item here, and that item sets isFromQueue = true. The trending and
     * suggested lists are empty and the subtitle is null, so this case shows a sheet that holds
     * only user-queued tracks.
     */
    internal val queuedBottomSheetPreview: @Composable () -> Unit = {
        NowPlayingQueueBottomSheet(
            currentTrack =
                CurrentTrackHeader(
                    imageUri = Uri.EMPTY,
                    title = "--Current Title--",
                    artist = "--Current Artist--",
                ),
            transportControlOption =
                TransportControlOption(
                    transportControl = TransportControl.Pause,
                    onClick = {},
                    isPlayButton = true,
                    type = TransportControlOption.Type.Primary,
                ),
            queuedItems =
                persistentListOf(
                    NextUpQueueItem(
                        instanceId = "queued-1",
                        mediaId = 1,
                        lineageToken = "preview-queue-slot-1",
                        imageUri = Uri.EMPTY,
                        title = "--Queued Title 1--",
                        artist = "--Queued Artist 1--",
                        withoutAdsEnabled = true,
                        isFromQueue = true,
                    )
                ),
            onClearQueue = {},
            trendingUpNextItems = persistentListOf(),
            upNextSubtitle = null,
            suggestedItems = persistentListOf(),
            showSuggestedLoadingRow = false,
            onLoadMoreSuggestions = {},
            onSkipToUpNextItem = { _, _ -> },
            onRemoveQueuedUpNext = {},
        )
    }

    /**
     * Every list is empty and the control is Play instead of Pause. This case shows the sheet when
     * nothing follows the current track.
     */
    internal val lastTrackBottomSheetPreview: @Composable () -> Unit = {
        NowPlayingQueueBottomSheet(
            currentTrack =
                CurrentTrackHeader(
                    imageUri = Uri.EMPTY,
                    title = "--Last Track Title--",
                    artist = "--Last Track Artist--",
                ),
            transportControlOption =
                TransportControlOption(
                    transportControl = TransportControl.Play,
                    onClick = {},
                    isPlayButton = true,
                    type = TransportControlOption.Type.Primary,
                ),
            queuedItems = persistentListOf(),
            onClearQueue = {},
            trendingUpNextItems = persistentListOf(),
            upNextSubtitle = null,
            suggestedItems = persistentListOf(),
            showSuggestedLoadingRow = false,
            onLoadMoreSuggestions = {},
            onSkipToUpNextItem = { _, _ -> },
            onRemoveQueuedUpNext = {},
        )
    }

    /**
     * The suggested item is built with positional arguments, so it depends on the parameter order
     * of NextUpQueueItem; reordering that constructor's parameters would silently change this
     * item. showSuggestedLoadingRow is true, so the loading row appears together with one
     * suggestion.
     */
    internal val suggestedBottomSheetPreview: @Composable () -> Unit = {
        NowPlayingQueueBottomSheet(
            currentTrack =
                CurrentTrackHeader(
                    imageUri = Uri.EMPTY,
                    title = "--Suggested Title--",
                    artist = "--Suggested Artist--",
                ),
            transportControlOption =
                TransportControlOption(
                    transportControl = TransportControl.Pause,
                    onClick = {},
                    isPlayButton = true,
                    type = TransportControlOption.Type.Primary,
                ),
            trendingUpNextItems = persistentListOf(),
            onClearQueue = {},
            queuedItems = persistentListOf(),
            upNextSubtitle = null,
            suggestedItems =
                persistentListOf(
                    NextUpQueueItem(
                        "2",
                        2L,
                        "preview-slot-2",
                        Uri.EMPTY,
                        "--Next Suggested--",
                        "--Suggested Artist 2--",
                        true,
                        true,
                    )
                ),
            showSuggestedLoadingRow = true,
            onLoadMoreSuggestions = {},
            onSkipToUpNextItem = { _, _ -> },
            onRemoveQueuedUpNext = {},
        )
    }
}
