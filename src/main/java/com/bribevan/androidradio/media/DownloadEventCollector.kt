/*
 * Reacts to each download event by logging it locally at debug level and, if the event's id
 * matches a playlist item, asking the service to refresh that item on the current player. Items
 * are matched by the id extracted from their media id.
 */
package com.bribevan.androidradio.media

import android.support.v4.media.MediaMetadataCompat
import com.bribevan.androidradio.media.util.extractId
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.domain.repository.DownloadEvent
import kotlinx.coroutines.flow.FlowCollector

internal class DownloadEventCollector(
    private val service: MusicLibraryService,
) : FlowCollector<DownloadEvent> {
    override suspend fun emit(value: DownloadEvent) {
        val iterator = LogSinks.sinks.iterator()
        val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService")
        if (sink != null) {
            Log.sendToSinks(
                sink, iterator, LogDestination.Local, LogPriority.Debug, "MusicLibraryService",
                "Received DownloadEvent=`$value` with ID=`${value.id}`",
                null,
            )
        }
        // Only the first match is used, and refresh gets the item's full media id, not the
        // extracted one. With no match or no media id, nothing is refreshed.
        val playlistItem = service.currentPlaylistItems
            .find { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.extractId() == value.id }
        playlistItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)?.let { mediaId ->
            val player = service.currentPlayer
            service.refresh(
                player = player,
                mediaId = mediaId,
            )
        }
    }
}
