/*
 * Builds a playable browser item for resuming the last played track. It loads the recent song and
 * the last prepared media request from storage. It then swaps the last segment of the prepared
 * media id for the recent song's extracted id. The result is null when either stored record is
 * missing or the prepared id has no separator. The item copies title, subtitle and icon from the
 * stored description and adds queue type, artist, a my-music flag and a last-played marker to its
 * extras.
 */
package com.bribevan.androidradio.media

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks

private const val TAG = "GetLastPlayedMediaItem"

/**
 * Set to true in the extras of each item this class returns.
 */
const val ATTR_IS_LAST_PLAYED_MEDIA = "com.bribevan.androidradio.ATTR_IS_LAST_PLAYED_MEDIA"

class GetLastPlayedMediaItem(private val storage: PersistentMediaStorage) {

    operator fun invoke(): MediaBrowserCompat.MediaItem? {
        val loadedKey = storage.loadRecentSong()
        val mediaId = loadedKey?.mediaId ?: return null
        val preparedRequest = storage.getLastPreparedMediaRequest() ?: return null
        val lastPreparedMediaId = preparedRequest.mediaId

        val trackId: String = extractId(mediaId)
        // For example, prepared id "album|12|34" with trackId "99" becomes "album|12|99"; a null
        // here aborts the whole lookup.
        val newMediaId: String =
            replaceTrackIdOrNull(
                lastPreparedMediaId = lastPreparedMediaId,
                trackId = trackId
            ) ?: return null

        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator = LogSinks.sinks.iterator()
        val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(
                sink,
                iterator,
                destination,
                priority,
                TAG,
                "GetMediaItemForResumption - lastPreparedMediaId=$lastPreparedMediaId" +
                    " recentSongMediaId=$mediaId" +
                    " mediaId=$newMediaId",
                null
            )
        }

        val description = MediaDescriptionCompat.Builder()
            .setMediaId(newMediaId)
            .setTitle(loadedKey.description.title)
            .setSubtitle(loadedKey.description.subtitle)
            .setIconUri(loadedKey.description.iconUri)
            .setExtras(
                (loadedKey.description.extras ?: Bundle()).apply {
                    putInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", preparedRequest.queueType)
                    putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", preparedRequest.artist)
                    putBoolean("com.bribevan.androidradio.ATTR_FROM_MY_MUSIC", preparedRequest.myMusicRequest)
                    putBoolean(ATTR_IS_LAST_PLAYED_MEDIA, true)
                }
            )
            .build()
        // FLAG_PLAYABLE marks the item as playable rather than browsable.
        return MediaBrowserCompat.MediaItem(description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
    }

    private fun replaceTrackIdOrNull(
        lastPreparedMediaId: String,
        trackId: String,
    ): String? {
        // A '|' separator takes precedence over '/': "a|b/c" with trackId "9" becomes "a|9". An id
        // with neither gives null.
        return if (lastPreparedMediaId.contains('|')) {
            val root = lastPreparedMediaId.substringBeforeLast('|')
            "$root|$trackId"
        } else if (lastPreparedMediaId.contains('/')) {
            val root = lastPreparedMediaId.substringBeforeLast('/')
            "$root/$trackId"
        } else {
            null
        }
    }
}
