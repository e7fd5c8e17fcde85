/*
 * An immutable snapshot of what the queue sheet shows: an optional current-track header, the
 * play/pause control, three separate lists of queue items, an optional up-next subtitle and a flag
 * for the current track.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import kotlinx.collections.immutable.ImmutableList

/**
 * Because this is a data class, two states with equal fields compare equal.
 */
data class NowPlayingQueueSheetState(
    val currentTrack: CurrentTrackHeader?,
    val playPauseControl: TransportControlOption,
    val queueItems: ImmutableList<NextUpQueueItem>,
    val nextUpQueue: ImmutableList<NextUpQueueItem>,
    val upNextSubtitle: UpNextSubtitle?,
    val suggestedQueue: ImmutableList<NextUpQueueItem>,
    val isCurrentTrackSuggested: Boolean,
)
