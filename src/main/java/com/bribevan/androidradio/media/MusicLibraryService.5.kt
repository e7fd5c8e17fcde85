package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.androidradio.media.library.metadata.ext.toExoPlayerMediaItem
import com.bribevan.domain.model.SuggestedMP3Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import kotlin.math.min

class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {

    /**
     * SupervisorJob keeps one failed load from cancelling the scope, and Main makes launched work
     * touch the player on the main thread.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var currentMediaItemIndex: Int = 0

    lateinit var currentPlayer: Player

    lateinit var mediaSession: MediaSessionCompat

    lateinit var mediaSessionConnector: MediaSessionConnector

    lateinit var currentPlaylistItems: List<MediaMetadataCompat>

    var playlistState: PlaylistState? = null

    /** Active "recommend more MP3s" load. */
    private var recommendMp3sJob: Job? = null

    private fun removeConsumedUserQueueItems(player: Player, consumedIndex: Int) {
        val currentIndex = player.currentMediaItemIndex
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        // Drops user-queued items already played past, plus the just-consumed one, but never the
        // item now playing; index < timelineSize keeps every index valid for the player.
        val indicesToRemove = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index < timelineSize &&
                index != currentIndex &&
                (index < currentIndex || index == consumedIndex)
        }
        if (indicesToRemove.isEmpty()) return

        val removeSet = indicesToRemove.toHashSet()
        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }
        // Removing from the highest index down keeps the lower indices still to be removed valid.
        for (index in indicesToRemove.reversed()) {
            player.removeMediaItem(index)
        }
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
    }

    /**
     * Moves user-queued items between the current track and an explicit jump target to just after
     * the target; a user-queued target is pulled forward to play next instead.
     *
     * @return the (possibly adjusted) target index to jump to.
     */
    private fun relocateUserQueueForJump(player: Player, targetIndex: Int): Int {
        // During audio ads the timeline is left as is.
        if (player.isPlayingAudioAds()) return targetIndex
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        // An out-of-range target is passed through unchanged.
        if (targetIndex !in 0 until timelineSize) return targetIndex
        if (currentPlaylistItems[targetIndex].isUserQueued) {
            return pullQueuedItemForward(player, targetIndex)
        }
        val currentIndex = player.currentMediaItemIndex
        val sandwichedIndices = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index >= currentIndex + 1 &&
                index < targetIndex
        }
        if (sandwichedIndices.isEmpty()) return targetIndex

        val queuedItems = sandwichedIndices.map { currentPlaylistItems[it] }
        val removeSet = sandwichedIndices.toHashSet()
        // Removed items all sit before the target, so it shifts down by their count: current 2,
        // target 6, queued at 3 and 4 gives 4, and the queued items land at 5 and 6.
        val adjustedTarget = targetIndex - sandwichedIndices.size

        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }.toMutableList().apply {
            addAll(adjustedTarget + 1, queuedItems)
        }.toList()

        for (index in sandwichedIndices.reversed()) {
            player.removeMediaItem(index)
        }
        // Reinserts at the same position as in currentPlaylistItems so the list and the player
        // timeline stay index-aligned.
        player.addMediaItems(
            adjustedTarget + 1,
            queuedItems.map(MediaMetadataCompat::toExoPlayerMediaItem),
        )
        // Removals before the playing item shift its index, so re-read it from the player.
        currentMediaItemIndex = player.currentMediaItemIndex
        // The navigator is rebuilt because the queue size changed.
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        persistUserQueue()
        return adjustedTarget
    }

    private fun pullQueuedItemForward(player: Player, targetIndex: Int): Int {
        val currentIndex = player.currentMediaItemIndex
        val playNextIndex = currentIndex + 1
        // A target that is already the current or next item needs no move.
        if (targetIndex <= playNextIndex) return targetIndex

        val queued = currentPlaylistItems[targetIndex]
        currentPlaylistItems = currentPlaylistItems.toMutableList().apply {
            removeAt(targetIndex)
            add(playNextIndex, queued)
        }.toList()

        player.moveMediaItem(targetIndex, playNextIndex)
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        persistUserQueue()
        return playNextIndex
    }

    /**
     * Removes all user-queued items other than the one at [currentIndex] from the ExoPlayer timeline
     * and our parallel [currentPlaylistItems].
     */
    private fun removeUserQueuedItemsFromTimeline(player: Player, currentIndex: Int): Boolean {
        val timelineSize = min(player.mediaItemCount, currentPlaylistItems.size)
        val indicesToRemove = currentPlaylistItems.indices.filter { index ->
            currentPlaylistItems[index].isUserQueued &&
                index < timelineSize &&
                index != currentIndex
        }
        // False tells the caller nothing was removed.
        if (indicesToRemove.isEmpty()) return false

        val removeSet = indicesToRemove.toHashSet()
        currentPlaylistItems = currentPlaylistItems.filterIndexed { index, _ ->
            index !in removeSet
        }
        for (index in indicesToRemove.reversed()) {
            player.removeMediaItem(index)
        }
        currentMediaItemIndex = player.currentMediaItemIndex
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
        return true
    }

    private suspend fun appendSuggestedMp3sToQueue(items: List<SuggestedMP3Track>) {
        if (items.isEmpty()) return
        val metadataItems = withContext(ioDispatcher) {
            createMetadataItems(items)
        }
        val currentRecentPlay =
            currentPlaylistItems
                .getOrNull(currentMediaItemIndex)
                ?.description
                ?.extras
        // Appended suggestions inherit the current item's recent-play selection and start media
        // id; a missing selection is copied as 0.
        if (currentRecentPlay != null) {
            metadataItems.forEach { item ->
                listOf(item.bundle, item.description.extras)
                    .filterNotNull()
                    .forEach { extras ->
                        extras.putLong(
                            "com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION",
                            currentRecentPlay.getLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION", 0L),
                        )
                        currentRecentPlay.getString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID")?.let { startMediaId ->
                            extras.putString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID", startMediaId)
                        }
                    }
            }
        }
        metadataItems.forEach { stampQueueSlotId(it) }
        // The list and the player get the same items in the same order, keeping them parallel.
        currentPlaylistItems = currentPlaylistItems + metadataItems
        currentPlayer.addMediaItems(metadataItems.map(MediaMetadataCompat::toExoPlayerMediaItem))
        mediaSessionConnector.setQueueNavigator(
            QueueNavigator(mediaSession, currentPlaylistItems.size),
        )
    }

    /** Fetches fresh MP3s when the timeline runs low on upcoming items. */
    private fun maybeRecommendMp3s(player: Player) {
        val playState = playSession.snapshot ?: return
        // Items after the current one, e.g. 10 items at index 7 gives 2; an empty timeline gives
        // -1, clamped to 0.
        val upcomingCount = (player.mediaItemCount - 1 - player.currentMediaItemIndex).coerceAtLeast(0)
        if (!player.isPlayingMp3() ||
            player.isPlayingAudioAds() ||
            player.repeatMode != Player.REPEAT_MODE_OFF
        ) {
            return
        }
        // Only one load runs at a time; a null job lets a new one start.
        if (recommendMp3sJob?.isCompleted == false) {
            return
        }
        if (upcomingCount > 5) return

        recommendMp3sJob = serviceScope.launch {
            val items = getRecommendedMp3s(playState.toRecommendParams()) ?: return@launch
            // The fetch suspends, so results are dropped if the session source changed meanwhile.
            if (playSession.snapshot?.source != playState.source) return@launch
            // Repeat mode, ads and playlist state may have changed during the fetch, so they are
            // checked again.
            if (currentPlayer.repeatMode != Player.REPEAT_MODE_OFF || currentPlayer.isPlayingAudioAds() || playlistState != null) {
                return@launch
            }
            playSession.recordRecommended(items.map { it.id })
            appendSuggestedMp3sToQueue(items)
        }
    }
}
