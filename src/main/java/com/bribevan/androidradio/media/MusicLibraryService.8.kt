package com.bribevan.androidradio.media

import android.os.Binder
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat.CustomAction
import androidx.media.MediaBrowserServiceCompat
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.extensions.isUserQueued
import com.bribevan.core.designsystem.R as DesignR
import com.bribevan.core.logging.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Media browser service that owns the session, the active player and the custom actions.
 * currentPlaylistItems is a second copy of the queue and is kept in the same order as the player's
 * timeline.
 */
class MusicLibraryService : MediaBrowserServiceCompat(), KoinComponent {
    companion object {
        private const val TAG = "MusicLibraryService"

        const val CUSTOM_MOVE_QUEUE_ITEM_ACTION = "ACTION_MOVE_QUEUE_ITEM"
        const val CUSTOM_ADD_QUEUE_ITEM_ACTION = "ACTION_ADD_QUEUE_ITEM"
        const val CUSTOM_CLEAR_QUEUE_ACTION = "ACTION_CLEAR_QUEUE"

        const val MEDIA_DOWNLOAD_EXTENSION = "com.bribevan.androidradio.ATTR_MEDIA_ID"

        const val MEDIA_FROM_INDEX = "com.bribevan.androidradio.ATTR_FROM_INDEX"
        const val MEDIA_TO_INDEX = "com.bribevan.androidradio.ATTR_TO_INDEX"
        const val MEDIA_ADD_QUEUE_MEDIA_IDS = "com.bribevan.androidradio.ATTR_MEDIA_IDS"
    }

    private lateinit var mediaSession: MediaSessionCompat
    private lateinit var mediaSessionConnector: MediaSessionConnector
    private var currentPlaylistItems: List<MediaMetadataCompat> = emptyList()
    private var currentMediaItemIndex: Int = 0
    private lateinit var currentPlayer: Player
    private var castPlayer: CastPlayer? = null

    /**
     * SupervisorJob lets one failed download, library toggle or queue add fail without cancelling
     * the others. Dispatchers.Main keeps this work on the same thread as the session callbacks.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private inner class CastSessionAvailabilityListener : SessionAvailabilityListener {
        override fun onCastSessionAvailable() {
            Log.i(TAG) { "onCastSessionAvailable()" }
            // Relies on castPlayer being non-null whenever a cast session becomes available.
            switchToPlayer(currentPlayer, castPlayer!!)
        }

        override fun onCastSessionUnavailable() {
            Log.i(TAG) { "onCastSessionUnavailable()" }
            switchToPlayer(currentPlayer, exoPlayer)
        }
    }

    inner class MetadataProvider(
        mediaController: MediaControllerCompat,
    ) : MediaSessionConnector.MediaMetadataProvider {
        private val internalProvider: MediaSessionConnector.MediaMetadataProvider

        init {
            internalProvider = object : MediaSessionConnector.DefaultMediaMetadataProvider(mediaController, null) {}
        }

        override fun getMetadata(player: Player): MediaMetadataCompat = internalProvider.getMetadata(player)
    }

    inner class LocalBinder : Binder() {
        val sessionTokenCompat: MediaSessionCompat.Token
            get() = mediaSession.sessionToken
        val player: Player
            get() = gatedBySkipLimit(currentPlayer)
    }

    private inner class FastForwardActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            Log.d(TAG) { "Received action `$action`" }

            // The action is only advertised for talk shows, but it is checked again here because
            // the player may not allow seeking forward at this moment.
            if (action == "ACTION_FAST_FORWARD" && player.availableCommands.contains(Player.COMMAND_SEEK_FORWARD)) {
                player.seekForward()
            }
        }

        /**
         * Returning null hides the action, so fast forward only shows up while a talk show is
         * playing.
         */
        override fun getCustomAction(player: Player): CustomAction? =
            if (isPlayingTalkShow(player)) {
                CustomAction
                    .Builder("ACTION_FAST_FORWARD", "fast forward", R.drawable.ic_fast_forward_15_secs)
                    .build()
            } else {
                null
            }
    }

    inner class DownloadActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action == "ACTION_DOWNLOAD" || action == "ACTION_REMOVE_DOWNLOAD") {
                // The media id in the extras wins. Without it the current item is used, and if
                // neither has an id the action does nothing.
                val mediaId =
                    extras?.getString(MEDIA_DOWNLOAD_EXTENSION)
                        ?: getCurrentMediaMetadata(player).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                        ?: return

                Log.d(TAG) { "Received action `$action` mediaId=`$mediaId`" }

                // Only items in the current queue can be downloaded. An id that is not in the
                // queue is ignored.
                val item = currentPlaylistItems.firstOrNull { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }
                    ?: return

                serviceScope.launch {
                    downloadTrackAsync(item, this@MusicLibraryService, mediaId)
                }
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            val mediaId = player.currentMediaItem?.mediaId
            val mediaMetadata = currentPlaylistItems.firstOrNull { mediaMetadata ->
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }

            // Download and remove actions are both hidden when new downloads are not allowed or
            // while an ad plays.
            if (!pref.canDownloadNewMusic) {
                return null
            }
            if (isPlayingAudioAds(player)) {
                return null
            }
            // A download status of 0 means not downloaded. Any other value offers removal. An item
            // missing from the queue counts as not downloaded.
            return if (mediaMetadata != null && mediaMetadata.getLong(MediaMetadataCompat.METADATA_KEY_DOWNLOAD_STATUS) != 0L) {
                CustomAction
                    .Builder("ACTION_REMOVE_DOWNLOAD", "Remove Download", DesignR.drawable.ic_download)
                    .build()
            } else {
                CustomAction
                    .Builder("ACTION_DOWNLOAD", "Download", DesignR.drawable.ic_downloaded)
                    .build()
            }
        }
    }

    inner class MyMusicActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action != "ACTION_REMOVE_FROM_MY_MUSIC" && action != "ACTION_SAVE_TO_MY_MUSIC") return
            val mediaId = extras?.getString(MEDIA_DOWNLOAD_EXTENSION)
                ?: getCurrentMediaMetadata(player).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                ?: return

            Log.d(TAG) { "Received action `$action` mediaId=`$mediaId`" }

            val item = currentPlaylistItems.firstOrNull {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            } ?: return

            serviceScope.launch {
                myMusicToggleAsync(item, this@MusicLibraryService, mediaId)
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            val mediaId = player.currentMediaItem?.mediaId
            val mediaMetadata = currentPlaylistItems.firstOrNull { item ->
                item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
            }
            if (isPlayingAudioAds(player)) {
                return null
            }
            // Only a status above 0 counts as saved. Zero, a negative value or a missing key
            // offers saving.
            return if (mediaMetadata != null && mediaMetadata.getLong("com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS") > 0L) {
                CustomAction
                    .Builder("ACTION_REMOVE_FROM_MY_MUSIC", "Remove from music library", R.drawable.ic_delete)
                    .build()
            } else {
                CustomAction
                    .Builder("ACTION_SAVE_TO_MY_MUSIC", "Save to music library", DesignR.drawable.ic_add_circle)
                    .build()
            }
        }
    }

    private inner class MoveQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action == CUSTOM_MOVE_QUEUE_ITEM_ACTION && !isPlayingAudioAds(player)) {
                // A missing key or null extras both become -1, which the next check rejects.
                val fromIndex = extras?.getLong(MEDIA_FROM_INDEX, -1L) ?: -1L
                val toIndex = extras?.getLong(MEDIA_TO_INDEX, -1L) ?: -1L

                if (fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) {
                    return
                }

                val exoPlayerCount = player.mediaItemCount
                val legacyQueueCount = currentPlaylistItems.size
                // Both indexes are checked against the shorter of the two queues, so the list copy
                // and the player can both be indexed safely.
                val queueSize = minOf(exoPlayerCount, legacyQueueCount).toLong()

                if (fromIndex >= queueSize || toIndex >= queueSize) {
                    return
                }

                val fromIndexInt = fromIndex.toInt()
                val toIndexInt = toIndex.toInt()

                // Removing and then inserting matches moveMediaItem. For example, with [A, B, C,
                // D], moving 0 to 2 gives [B, C, A, D] in both queues.
                val updatedLegacyQueue = currentPlaylistItems.toMutableList()
                val movedItem = updatedLegacyQueue.removeAt(fromIndexInt)
                updatedLegacyQueue.add(toIndexInt, movedItem)
                currentPlaylistItems = updatedLegacyQueue.toList()

                player.moveMediaItem(fromIndexInt, toIndexInt)
                // Read again after the move, because the playing item's index shifts when an item
                // moves across it.
                currentMediaItemIndex = player.currentMediaItemIndex

                // The navigator is rebuilt so it picks up the reordered queue.
                mediaSessionConnector.setQueueNavigator(
                    QueueNavigator(
                        mediaSession,
                        currentPlaylistItems.size,
                    ),
                )

                // The queue is saved only when the moved item was queued by the user.
                if (isUserQueued(updatedLegacyQueue[toIndexInt])) {
                    persistUserQueue()
                }
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_MOVE_QUEUE_ITEM_ACTION,
                    getString(R.string.action_move_queue_item),
                    DesignR.drawable.core_designsystem_ic_reorder,
                ).build()
        }
    }

    inner class AddQueueItemActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action != CUSTOM_ADD_QUEUE_ITEM_ACTION) return

            if (isPlayingAudioAds(player)) {
                Log.w(TAG) { "AddQueueItem ignored: audio ad playing" }
                return
            }

            // An empty list is rejected the same way as a missing one.
            val mediaIds = extras?.getStringArrayList(MEDIA_ADD_QUEUE_MEDIA_IDS)?.toList()
            if (mediaIds.isNullOrEmpty()) {
                Log.w(TAG) { "AddQueueItem ignored: no mediaIds in extras" }
                return
            }

            Log.d(TAG) { "AddQueueItem: mediaIds=$mediaIds" }

            serviceScope.launch {
                addQueueItemsAsync(this@MusicLibraryService, mediaIds)
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_ADD_QUEUE_ITEM_ACTION,
                    getString(R.string.action_add_queue_item),
                    DesignR.drawable.ic_add,
                ).build()
        }
    }

    private inner class ClearQueueActionProvider : MediaSessionConnector.CustomActionProvider {
        override fun onCustomAction(
            player: Player,
            action: String,
            extras: Bundle?,
        ) {
            if (action != CUSTOM_CLEAR_QUEUE_ACTION) return

            if (isPlayingAudioAds(player)) {
                return
            }

            // The item at the current index is kept, so clearing the user queue never removes what
            // is playing.
            val changed = removeUserQueuedItemsFromTimeline(
                player,
                keepIndex = player.currentMediaItemIndex,
            )
            // Saved only when items were actually removed.
            if (changed) {
                persistUserQueue()
            }
        }

        override fun getCustomAction(player: Player): CustomAction? {
            if (isPlayingAudioAds(player)) {
                return null
            }
            return CustomAction
                .Builder(
                    CUSTOM_CLEAR_QUEUE_ACTION,
                    getString(R.string.action_clear_queue),
                    R.drawable.ic_delete,
                ).build()
        }
    }
}
