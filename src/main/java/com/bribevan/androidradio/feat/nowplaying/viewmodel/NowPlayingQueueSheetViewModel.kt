/*
 * Turns three playback streams (now-playing metadata, playback state and queue) into one state for
 * the queue sheet, and sends the sheet's actions back to the playback source. The combined state
 * is collected eagerly in viewModelScope and seeded from the sources' current values, so
 * `state.value` is filled from construction onward. Each emission is rebuilt by buildState, which
 * picks the header, the play/pause control, three split queue lists and the up-next subtitle. Item
 * actions look items up by slot id in the latest state snapshot; a selection passes through the
 * play gate before it either skips playback or emits a side effect.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControl
import com.bribevan.androidradio.feat.nowplaying.ui.components.button.TransportControlOption
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue.CurrentTrackHeader
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue.NowPlayingQueueSheetState
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue.UpNextSubtitle
import com.bribevan.androidradio.media.EvaluateSelectPlayGate
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.media.extensions.actionEnabled
import com.bribevan.androidradio.media.library.QueueSourceType
import com.bribevan.androidradio.media.library.metadata.ext.getAlbumArtUri
import com.bribevan.androidradio.media.library.metadata.ext.getDisplaySubtitle
import com.bribevan.androidradio.media.library.metadata.ext.getMediaId
import com.bribevan.androidradio.media.library.metadata.ext.getTitle
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/**
 * Tag for the warning logged when a hide request names a slot that is not in the current state.
 */
private const val TAG = "NowPlayingQueueSheetViewModel"

/**
 * One-off UI events such as sheets and the paywall go out through sendEvent, which comes from the
 * ChannelSideEffect delegate.
 */
class NowPlayingQueueSheetViewModel(
    private val playbackSource: QueueSheetPlaybackSource,
    private val evaluateSelectPlayGate: EvaluateSelectPlayGate,
) : ViewModel(), SideEffect<NowPlayingQueueSheetSideEffect> by ChannelSideEffect() {

    /**
     * The initial value is built synchronously from each source's `.value`, so handlers that read
     * `state.value` never see an unbuilt state.
     */
    val state: StateFlow<NowPlayingQueueSheetState> = combine(
        playbackSource.nowPlaying,
        playbackSource.playbackState,
        playbackSource.queue,
    ) { nowPlaying, playback, queue ->
        buildState(nowPlaying, playback, queue)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        buildState(playbackSource.nowPlaying.value, playbackSource.playbackState.value, playbackSource.queue.value),
    )

    private fun buildState(
        nowPlaying: MediaMetadataCompat,
        playback: PlaybackStateCompat,
        queue: List<MediaSessionCompat.QueueItem>?,
    ): NowPlayingQueueSheetState {
        // A missing media id becomes an empty string, and an empty id means no header is shown.
        val rawMediaId = nowPlaying.getMediaId().orEmpty()
        // The same prefix check is applied again in buildUpNextSubtitle when it picks the item
        // whose extras name the source.
        val hideForAd = rawMediaId.startsWith("__AUDIO_AD__")

        val nowPlayingHeader = if (rawMediaId.isEmpty() || hideForAd) null else {
            CurrentTrackHeader(
                albumArtUri = nowPlaying.getAlbumArtUri(),
                title      = nowPlaying.getTitle().orEmpty().trim(),
                subtitle   = nowPlaying.getDisplaySubtitle().orEmpty().trim(),
            )
        }

        // Buffering counts as playing, so a Pause control is offered while playback is loading.
        val isPlaying = playback.state == PlaybackStateCompat.STATE_BUFFERING ||
                playback.state == PlaybackStateCompat.STATE_PLAYING
        // The control is usable when playback can currently be started or paused.
        val controlEnabled = playback.actionEnabled(PlaybackStateCompat.ACTION_PLAY) ||
                (playback.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE) &&
                    playback.state == PlaybackStateCompat.STATE_PAUSED) ||
                playback.actionEnabled(PlaybackStateCompat.ACTION_PAUSE) ||
                (isPlaying && playback.actionEnabled(PlaybackStateCompat.ACTION_PLAY_PAUSE))

        // Example: state PAUSED with only ACTION_PLAY_PAUSE set gives isPlaying false and
        // controlEnabled true, so an enabled Play control is shown.
        val transportControl = if (isPlaying) pauseControl(controlEnabled) else playControl(controlEnabled)

        val activeQueueId = playback.activeQueueItemId

        val upcoming = mapQueueToUpcomingItems(queue, activeQueueId, hideForAd)
        // The first filter does not exclude suggested items, and the suggested filter does not
        // exclude user-queued ones. An item flagged both ways therefore appears in queueItems and
        // in suggestedQueue, but never in nextUpQueue.
        val userQueueItems = upcoming.filter {  it.isUserQueued }.toImmutableList()
        val nextUpQueueItems = upcoming.filter { !it.isUserQueued && !it.isSuggested }.toImmutableList()
        val suggestedItems = upcoming.filter { it.isSuggested }.toImmutableList()

        // A metadata long that is absent reads as 0, so a track without this key counts as not
        // suggested.
        val isSuggestedTrack = nowPlaying.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED") > 0L
        val nextUpSubtitle = buildUpNextSubtitle(nextUpQueueItems, queue, activeQueueId)

        return NowPlayingQueueSheetState(
            currentTrack = nowPlayingHeader,
            playPauseControl = transportControl,
            queueItems       = userQueueItems,
            nextUpQueue      = nextUpQueueItems,
            upNextSubtitle   = nextUpSubtitle,
            suggestedQueue   = suggestedItems,
            isCurrentTrackSuggested = isSuggestedTrack,
        )
    }

    fun moveQueueItem(from: Long, to: Long) {
        // Equal positions are ignored, so no move call reaches the source.
        if (from == to) return
        playbackSource.moveQueueItem(from, to)
    }

    fun onQueueItemLongPress(item: NextUpQueueItem) {
        // Items with a blank slot id cannot be removed, so no removal sheet is offered for them.
        if (item.queueSlotId.isBlank()) return
        // User-queued wins over suggested, which matches the order buildState uses to fill the
        // lists.
        val section = when {
            item.isUserQueued -> QueueSection.Queue
            item.isSuggested  -> QueueSection.Suggested
            else              -> QueueSection.UpNext
        }
        sendEvent(
            NowPlayingQueueSheetSideEffect.ShowRemoveFromQueue(
                queueSlotId  = item.queueSlotId,
                albumArtUri  = item.albumArtUri,
                title        = item.title,
                subtitle     = item.subtitle,
                section      = section,
            ),
        )
    }

    fun removeQueueItem(slotId: String) {
        playbackSource.removeQueueItem(slotId)
    }

    fun onHideFromSuggestedClicked(queueSlotId: String) {
        // The lookup uses the latest snapshot, so a slot removed since the sheet was drawn is not
        // found.
        val freshState = state.value
        val item = (freshState.queueItems + freshState.nextUpQueue + freshState.suggestedQueue)
            .find { it.queueSlotId == queueSlotId }
            ?: run {
                val sinks = LogSinks.sinks.iterator()
                // When no sink accepts a warning for this tag, the method returns without logging
                // and without touching the queue.
                val sink = Log.firstAcceptingSink(sinks, LogDestination.LocalAndRemote, LogPriority.Warn, TAG)
                    ?: return
                Log.sendToSinks(
                    sink,
                    sinks,
                    LogDestination.LocalAndRemote,
                    LogPriority.Warn,
                    TAG,
                    "onHideFromSuggestedClicked: no queue item found for slotId=$queueSlotId",
                    null,
                )
                return
            }
        // Both calls use the slot id and mediaId of the item found above. The slot leaves the
        // queue first, then the track is marked to be hidden from suggestions.
        playbackSource.removeQueueItem(queueSlotId)
        playbackSource.setHideSuggestedTrack(item.mediaId, true)
    }

    fun onClearQueueClicked() {
        playbackSource.clearQueue()
    }

    fun onQueueItemClick(queueSlotId: String) {
        val freshState = state.value
        val item = (freshState.queueItems + freshState.nextUpQueue + freshState.suggestedQueue)
            .find { it.queueSlotId == queueSlotId } ?: return
        // The gate is asked about a direct selection of this item's mediaId, together with its
        // premium flag.
        when (val gate = evaluateSelectPlayGate(item.mediaId, PlaybackTrigger.DirectSelect, item.premiumOnly)) {
            EvaluateSelectPlayGate.Result.Allowed,
            EvaluateSelectPlayGate.Result.NotApplicable -> playbackSource.skipToQueueItem(item.queueId)
            EvaluateSelectPlayGate.Result.BlockedPremiumContent -> sendEvent(
                NowPlayingQueueSheetSideEffect.ShowPremiumContentSheet(
                    title = item.title,
                    subtitle = item.subtitle,
                    artworkUrl = item.albumArtUri.toString().takeIf { it.isNotEmpty() },
                ),
            )
            is EvaluateSelectPlayGate.Result.Blocked -> sendEvent(
                NowPlayingQueueSheetSideEffect.LaunchPaywall(gate.paywallSource),
            )
        }
    }

    private fun buildUpNextSubtitle(
        nextUpItems: ImmutableList<NextUpQueueItem>,
        queue: List<MediaSessionCompat.QueueItem>?,
        currentQueueId: Long,
    ): UpNextSubtitle? {
        // Returns null when there is nothing in up-next or when the active queue id is missing
        // from the queue.
        if (nextUpItems.isEmpty()) return null
        val queueList = queue.orEmpty()
        val currentIndex = queueList.indexOfFirst { it.queueId == currentQueueId }
        if (currentIndex < 0) return null

        // Scans forward from the item after the current one. Example: with [A (current), ad, B
        // (suggested), C], the ad and B are skipped, so C's extras decide the subtitle.
        val firstOriginal = queueList
            .drop(currentIndex + 1)
            .firstOrNull { item ->
                val mediaId = item.description.mediaId
                // Null extras or a missing flag count as 0, that is, not suggested.
                mediaId != null &&
                    !mediaId.startsWith("__AUDIO_AD__") &&
                    (item.description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L) ?: 0L) == 0L
            }
        // Null when no qualifying item follows the current one, which makes the source UNKNOWN
        // below.
        val extras = firstOriginal?.description?.extras

        // Missing extras or a missing source key fall back to the UNKNOWN code, which maps to the
        // related-content string.
        return when (
            QueueSourceType.fromCode(
                extras?.getLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", QueueSourceType.UNKNOWN.code)
                    ?: QueueSourceType.UNKNOWN.code,
            )
        ) {
            // Each named source uses its stored name only when that name is non-blank. Otherwise
            // it falls back to the related-content string, as the album, artist and podcast cases
            // below do.
            QueueSourceType.PLAYLIST -> extras
                ?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")
                ?.takeIf { it.isNotBlank() }
                ?.let { UpNextSubtitle.Named(it) }
                ?: UpNextSubtitle.Resource(R.string.from_related)

            QueueSourceType.ALBUM -> extras
                ?.getString("com.bribevan.androidradio.ATTR_ALBUM_NAME")
                ?.takeIf { it.isNotBlank() }
                ?.let { UpNextSubtitle.Named(it) }
                ?: UpNextSubtitle.Resource(R.string.from_related)

            QueueSourceType.ARTIST -> extras
                ?.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")
                ?.takeIf { it.isNotBlank() }
                ?.let { UpNextSubtitle.Named(it) }
                ?: UpNextSubtitle.Resource(R.string.from_related)

            QueueSourceType.PODCAST_SHOW -> extras
                ?.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME")
                ?.takeIf { it.isNotBlank() }
                ?.let { UpNextSubtitle.Named(it) }
                ?: UpNextSubtitle.Resource(R.string.from_related)

            // These sources carry no name and map straight to their own fixed strings.
            QueueSourceType.TRENDING  -> UpNextSubtitle.Resource(R.string.from_trending)
            QueueSourceType.FEATURED  -> UpNextSubtitle.Resource(R.string.from_featured)
            QueueSourceType.POPULAR   -> UpNextSubtitle.Resource(R.string.from_popular)
            QueueSourceType.MY_SONGS  -> UpNextSubtitle.Resource(R.string.from_my_songs)
            QueueSourceType.LIKED_SONGS -> UpNextSubtitle.Resource(R.string.from_liked_songs)
            QueueSourceType.MY_VIDEOS -> UpNextSubtitle.Resource(R.string.from_my_videos)
            QueueSourceType.MY_PODCASTS -> UpNextSubtitle.Resource(R.string.from_my_podcasts)
            QueueSourceType.RELATED,
            QueueSourceType.UNKNOWN   -> UpNextSubtitle.Resource(R.string.from_related)
        }
    }

    // ── Transport controls ───────────────────────────────────────────────────
    private fun playControl(enabled: Boolean) = TransportControlOption(
        control = TransportControl.Play,
        onClick = playbackSource::play,
        enabled = enabled,
        type = TransportControlOption.Type.Secondary,
    )
    /**
     * Chosen while playing or buffering. Its click calls pausePlayback, while playControl above
     * calls play; both are Secondary.
     */
    private fun pauseControl(enabled: Boolean) = TransportControlOption(
        control = TransportControl.Pause,
        onClick = playbackSource::pausePlayback,
        enabled = enabled,
        type = TransportControlOption.Type.Secondary,
    )
}
