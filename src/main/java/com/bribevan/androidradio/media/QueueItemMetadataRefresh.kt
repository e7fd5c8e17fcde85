/*
 * Fetches fresh metadata for one queue item and puts it back into the service's current playlist.
 * refresh first finds the old item, either by a preferred index or by media id. It asks the
 * service for new metadata using that item's playlist and album fields, then copies queue and
 * context extras from the old item onto the new one. Next it replaces the matching entry in a copy
 * of the queue. It then invalidates the media session queue, playback state and metadata, and
 * updates the notification.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.Player
import kotlin.coroutines.cancellation.CancellationException

/**
 * Each instance handles one refresh of mediaId; preferredIndex is only a hint and may be null or
 * stale.
 */
internal class QueueItemMetadataRefresh(
    private val preferredIndex: Int?,
    private val service: MusicLibraryService,
    private val mediaId: String,
    private val player: Player,
) {
    suspend fun refresh() {
        // The hint is kept only when the item at that index currently has mediaId; an out-of-range
        // index fails the check through getOrNull.
        val currentPreferredIndex = preferredIndex?.takeIf { service.currentPlaylistItems.holdsMediaIdAt(it) }
        // Without a valid hint, the first item with the same media id is used; if none matches,
        // the playlist and album arguments below are all null.
        val itemBeforeUpdate = currentPreferredIndex?.let { service.currentPlaylistItems.getOrNull(it) }
            ?: service.currentPlaylistItems.find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId }

        val newMetadata = try {
            // Besides the old item's fields, the call passes whether the player is playing an ad
            // and the negation of canSkipTrack.
            service.refreshMetadata(
                mediaId,
                player.isPlayingAd,
                itemBeforeUpdate?.getString(ATTR_PLAYLIST_ID),
                itemBeforeUpdate?.getString(ATTR_PLAYLIST_NAME),
                itemBeforeUpdate?.getString(ATTR_PLAYLIST_ALBUM_ART_URI),
                !service.playbackRestrictions.canSkipTrack(),
                itemBeforeUpdate?.getString(ATTR_ALBUM_ID),
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine still stops; this catch must stay
            // before the Throwable one.
            throw e
        } catch (e: Throwable) {
            // Any other failure is swallowed and treated the same as having no metadata.
            null
        }
        // With no metadata, the queue, session and notification are left untouched.
        if (newMetadata == null) return

        // Carry the queue and context extras over from the item being replaced.
        itemBeforeUpdate?.description?.extras?.let { beforeUpdateExtras ->
            newMetadata.description.extras?.let { afterUpdateExtras ->
                afterUpdateExtras.putLong(
                    ATTR_IS_SUGGESTED,
                    beforeUpdateExtras.getLong(ATTR_IS_SUGGESTED),
                )
                // Bundle.getLong returns 0 for a missing key, so these long flags overwrite the
                // new values with 0 when the old item lacks them.
                afterUpdateExtras.putLong(
                    ATTR_IS_USER_QUEUED,
                    beforeUpdateExtras.getLong(ATTR_IS_USER_QUEUED),
                )
                afterUpdateExtras.putLong(
                    ATTR_QUEUE_SOURCE_TYPE,
                    beforeUpdateExtras.getLong(ATTR_QUEUE_SOURCE_TYPE),
                )
                // String extras are copied only when present, so a missing old value leaves
                // whatever the new metadata carries.
                beforeUpdateExtras.getString(ATTR_QUEUE_SLOT_ID)?.let {
                    afterUpdateExtras.putString(ATTR_QUEUE_SLOT_ID, it)
                }
                beforeUpdateExtras.getString(ATTR_ARTIST_NAME)?.let {
                    afterUpdateExtras.putString(ATTR_ARTIST_NAME, it)
                }
                beforeUpdateExtras.getString(ATTR_ALBUM_NAME)?.let {
                    afterUpdateExtras.putString(ATTR_ALBUM_NAME, it)
                }
                beforeUpdateExtras.getString(ATTR_PLAYLIST_NAME)?.let {
                    afterUpdateExtras.putString(ATTR_PLAYLIST_NAME, it)
                }
                beforeUpdateExtras.getString(ATTR_PODCAST_SHOW_NAME)?.let {
                    afterUpdateExtras.putString(ATTR_PODCAST_SHOW_NAME, it)
                }
                beforeUpdateExtras.getString(ATTR_ARTIST_PAGE_NAME)?.let {
                    afterUpdateExtras.putString(ATTR_ARTIST_PAGE_NAME, it)
                }
                beforeUpdateExtras.getString(ATTR_ARTIST_THUMBNAIL)?.let {
                    afterUpdateExtras.putString(ATTR_ARTIST_THUMBNAIL, it)
                }
                afterUpdateExtras.putLong(
                    ATTR_ARTIST_FOLLOWABLE,
                    beforeUpdateExtras.getLong(ATTR_ARTIST_FOLLOWABLE),
                )
                afterUpdateExtras.putLong(
                    ATTR_RECENT_PLAY_SELECTION,
                    beforeUpdateExtras.getLong(ATTR_RECENT_PLAY_SELECTION),
                )
                beforeUpdateExtras.getString(ATTR_RECENT_PLAY_START_MEDIA_ID)?.let {
                    afterUpdateExtras.putString(ATTR_RECENT_PLAY_START_MEDIA_ID, it)
                }
            }
        }

        // toMutableList builds a new list, so the service's playlist is replaced by assignment
        // rather than edited in place.
        val queue = service.currentPlaylistItems.toMutableList()
        // The queue may have changed while refreshMetadata ran: currentPreferredIndex is used only if
        // it still holds mediaId. Without it, the first item whose id matches the new metadata is used.
        val index =
            currentPreferredIndex?.takeIf { queue.holdsMediaIdAt(it) }
                ?: queue.indexOfFirst {
                it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ==
                    newMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            }
        // An index of -1 means the id is no longer in the queue, and nothing is updated. For
        // example, take a hint of 2 whose slot now holds another id, with the id moved to 5: the
        // search finds 5 and entry 5 is updated.
        if (index >= 0) {
            queue[index] = newMetadata
            service.currentPlaylistItems = queue
            service.mediaSessionConnector.invalidateMediaSessionQueue()
            service.mediaSessionConnector.invalidateMediaSessionPlaybackState()
            service.mediaSessionConnector.invalidateMediaSessionMetadata()
            service.notificationManager.updateNotification()
        }
    }

    /**
     * ATTR_PLAYLIST_ID, ATTR_PLAYLIST_NAME, ATTR_PLAYLIST_ALBUM_ART_URI and ATTR_ALBUM_ID are read
     * from the metadata itself to build the refreshMetadata arguments, while the carried-over keys
     * are read from and written to the description extras.
     */
    private companion object {
        const val ATTR_PLAYLIST_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_ID"
        const val ATTR_PLAYLIST_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"
        const val ATTR_PLAYLIST_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"
        const val ATTR_ALBUM_ID = "com.bribevan.androidradio.ATTR_ALBUM_ID"
        const val ATTR_IS_SUGGESTED = "com.bribevan.androidradio.ATTR_IS_SUGGESTED"
        const val ATTR_IS_USER_QUEUED = "com.bribevan.androidradio.ATTR_IS_USER_QUEUED"
        const val ATTR_QUEUE_SOURCE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE"
        const val ATTR_QUEUE_SLOT_ID = "com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID"
        const val ATTR_ARTIST_NAME = "com.bribevan.androidradio.ATTR_ARTIST_NAME"
        const val ATTR_ALBUM_NAME = "com.bribevan.androidradio.ATTR_ALBUM_NAME"
        const val ATTR_PODCAST_SHOW_NAME = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME"
        const val ATTR_ARTIST_PAGE_NAME = "com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME"
        const val ATTR_ARTIST_THUMBNAIL = "com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL"
        const val ATTR_ARTIST_FOLLOWABLE = "com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE"
        const val ATTR_RECENT_PLAY_SELECTION = "com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION"
        const val ATTR_RECENT_PLAY_START_MEDIA_ID = "com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID"
    }

    /** Whether the item at [index] (if any) is [mediaId]. */
    private fun List<MediaMetadataCompat>.holdsMediaIdAt(index: Int) =
        getOrNull(index)?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId
}
