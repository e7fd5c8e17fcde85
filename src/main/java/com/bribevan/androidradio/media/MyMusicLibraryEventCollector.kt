/*
 * Handles each library event the same way download events are handled. It logs the event locally
 * at debug level, finds the first playlist item whose extracted media id equals the event id, and
 * refreshes that item on the current player.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.MyMusicLibraryEvent
import kotlinx.coroutines.flow.FlowCollector

internal class MyMusicLibraryEventCollector(
    private val service: MusicLibraryService,
) : FlowCollector<MyMusicLibraryEvent> {
    override suspend fun emit(value: MyMusicLibraryEvent) {
        val iterator = LogSinks.sinks.iterator()
        // The message string is built only after a sink accepts debug output for the local
        // destination.
        val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService")
        if (sink != null) {
            Log.sendToSinks(
                sink, iterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
                "Received MyMusicLibraryEvent=`$value` with ID=`${value.id}`",
                null,
            )
        }
        val playlistItem = service.currentPlaylistItems
            .find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.extractId() == value.id }
        val id = playlistItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        // Nothing happens when no item matches or the matched item has no media id. The full media
        // id, not the extracted one, is passed on.
        if (id != null) {
            val player = service.currentPlayer
            service.refresh(
                player = player,
                mediaId = id,
            )
        }
    }
}
