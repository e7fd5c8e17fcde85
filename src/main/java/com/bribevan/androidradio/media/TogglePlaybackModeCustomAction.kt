/*
 * Swaps the item at the current queue index for its alternate version, choosing the
 * position-mapping direction by whether the current item is a video. The alternate metadata is
 * fetched first, and queue-context extras are copied onto it from the current metadata. The swap
 * is abandoned if the player has moved to another index during the fetch. Otherwise the service's
 * playlist entry and the player's media item are both replaced and the new item takes over the old
 * queue slot id. Playback resumes at the matched position with the old play/pause state, after
 * which the session and notification are refreshed. If no alternate metadata is returned, a
 * failure event is sent instead.
 */
package com.bribevan.androidradio.media

import com.google.android.exoplayer2.Player
import com.bribevan.androidradio.media.library.metadata.ext.toExoPlayerMediaItem
import com.bribevan.androidradio.media.util.isVideo
import com.bribevan.domain.model.MatchedTrackPosition
import com.bribevan.domain.model.mapAudioPositionToVideo
import com.bribevan.domain.model.mapVideoPositionToAudio
import android.support.v4.media.MediaMetadataCompat

class TogglePlaybackModeCustomAction(
    private val service: MusicLibraryService,
    private val alternateMediaId: String,
    private val player: Player,
    private val currentMetadata: MediaMetadataCompat,
    private val currentIndex: Int,
    private val currentMediaId: String,
) {
    suspend fun execute() {
        // Passes the ad state and asks for the duration to be left out whenever skipping is not
        // allowed; a null result leads to the failure event in the else branch.
        val alternateMetadata = service.refreshMetadata.invoke(alternateMediaId, playingAd = player.isPlayingAd, excludeDuration = !service.playbackRestrictions.canSkipTrack())
        if (alternateMetadata != null) {
            // Carry the queue context of the old metadata over to the new metadata
            currentMetadata.description.extras?.let { oldExtras ->
                alternateMetadata.description.extras?.let { newExtras ->
                    // 1. Suggested flag
                    newExtras.putLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", oldExtras.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED"))

                    // 2. Queue source context
                    newExtras.putLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE", oldExtras.getLong("com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE"))
                    oldExtras.getString("com.bribevan.androidradio.ATTR_ARTIST_NAME")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", it)
                    }
                    oldExtras.getString("com.bribevan.androidradio.ATTR_ALBUM_NAME")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", it)
                    }
                    oldExtras.getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", it)
                    }
                    oldExtras.getString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME", it)
                    }
                    oldExtras.getString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME", it)
                    }
                    oldExtras.getString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL")?.let {
                        newExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL", it)
                    }
                    newExtras.putLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE", oldExtras.getLong("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE"))

                    // 3. Recent-play selection and its start media id.
                    newExtras.putLong(
                        "com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION",
                        oldExtras.getLong("com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION")
                    )
                    // Example: if the start id is "a" and the current id is also "a", the new
                    // start id becomes the alternate metadata's media id, or alternateMediaId when
                    // that metadata has no id; a start id of "x" is kept unchanged.
                    oldExtras.getString("com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID")?.let {
                        // Point at the switched-to item when the start id was the current item.
                        newExtras.putString(
                            "com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID",
                            if (it != currentMediaId) {
                                it
                            } else {
                                alternateMetadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) ?: alternateMediaId
                            }
                        )
                    }
                }
            }

            // Stop if the player moved to a different item
            // while the alternate metadata was being fetched.
            if (currentIndex != player.currentMediaItemIndex) return

            // After the check above, this index equals currentIndex.
            val mediaItemIndex = player.currentMediaItemIndex
            val newExoPlayerMediaItem = alternateMetadata.toExoPlayerMediaItem()
            // Reads the slot id from the service's list; it is null when the index is outside that
            // list or the entry has no extras or no slot id.
            val existingQueueSlotId =
                service.currentPlaylistItems
                    .getOrNull(mediaItemIndex)
                    ?.description
                    ?.extras
                    ?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID")
            // stampQueueSlotId is called inside the service's scope, so the new metadata keeps the
            // slot id of the entry it replaces.
            with(service) { alternateMetadata.stampQueueSlotId(existingQueueSlotId) }

            // Replace the entry in currentPlaylistItems so it matches the swapped media item.
            service.currentPlaylistItems =
                service.currentPlaylistItems.toMutableList().also {
                    // An index outside the list leaves the copied list unchanged, yet the copy is
                    // still assigned back to the service.
                    if (mediaItemIndex in 0 until it.size) it[mediaItemIndex] = alternateMetadata
                }

            // Capture player state before swapping the item so we can restore seek position and
            // play/pause state.
            val currentPosition = player.currentPosition
            // Both values are read before replaceMediaItem, so they describe the item being
            // replaced.
            val playWhenReady = player.playWhenReady

            // replaceMediaItem swaps the item at the same index.
            player.replaceMediaItem(mediaItemIndex, newExoPlayerMediaItem)

            // Map current position through the source scene's matchedTrackPositions.
            val matchedPositions =
                currentMetadata
                    .getString("com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS")
                    ?.let { MatchedTrackPosition.parseMatchedTrackPositions(it) }
                    .orEmpty()
            // A video current item maps video time to audio time; any other item maps audio time
            // to video time. The matched positions come from the current item's metadata and are
            // empty when that key is missing.
            val mappedPosition =
                if (isVideo(currentMediaId)) {
                    mapVideoPositionToAudio(matchedPositions, currentPosition)
                } else {
                    mapAudioPositionToVideo(matchedPositions, currentPosition)
                }
            // Negative results are clamped to zero; for example, -500 becomes 0.
            val seekPositionMs = maxOf(0L, mappedPosition)
            // The seek names the index explicitly so it lands on the swapped item.
            player.seekTo(mediaItemIndex, seekPositionMs)
            player.playWhenReady = playWhenReady

            // The queue, playback state and metadata are all invalidated so session clients
            // re-read the swapped item, and then the notification is redrawn.
            service.mediaSessionConnector.invalidateMediaSessionQueue()
            service.mediaSessionConnector.invalidateMediaSessionPlaybackState()
            service.mediaSessionConnector.invalidateMediaSessionMetadata()
            service.notificationManager.updateNotification()
        } else {
            // The failure event carries no extras.
            service.mediaSession.sendSessionEvent(
                "com.bribevan.androidradio.media.session.SWITCH_TO_ALTERNATE_MEDIA_ITEM_FAILURE",
                null
            )
        }
    }
}
