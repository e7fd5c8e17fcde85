/*
 * Wraps Room-generated queries on the playlist_item table in public suspend methods that log
 * failures. Each protected abstract method is a query that Room implements, and each public method
 * calls one of them inside a try block. Coroutine cancellation is rethrown untouched. Any other
 * exception is sent at Error priority to LocalAndRemote log sinks under TAG and then rethrown,
 * except in deleteItemsByPlaylist, which returns false instead. No state is kept between calls.
 */
package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.PlaylistItem
import java.util.concurrent.CancellationException

private const val TAG = "PlaylistItemDao"

@Dao
abstract class PlaylistItemDao {
    /**
     * With REPLACE, a row whose primary key already exists is replaced by the new one instead of
     * making the insert fail, so inserting the same items twice is harmless.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertAllInternal(playlists: List<PlaylistItem>)

    /**
     * Insert/Replace.
     */
    suspend fun insertAll(tracks: List<PlaylistItem>) {
        // Built before the query so the error path can log it; for three items the logged text is
        // "Error: Inserting 3 tracks".
        val message = "Inserting ${tracks.size} tracks"
        try {
            insertAllInternal(tracks)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The same iterator object is handed to both logging calls below, so they share one
            // position in LogSinks.sinks.
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            // Nothing is sent when no sink accepts this destination, priority and tag.
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            // Rethrown after logging, so the caller still sees the failure.
            throw e
        }
    }

    @Query("DELETE FROM playlist_item")
    protected abstract suspend fun deleteAll(): Int

    suspend fun nuke() {
        val message = "Deleting playlist_item table"
        try {
            // Holds the number of rows removed; it is 0 for an empty table, which is not treated
            // as an error.
            val deleted = deleteAll()
            Log.d(TAG) { "Deleted $deleted playlist_items/rows." }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    /**
     * Rows are matched on an exact type string, and deleteAllByType ignores the returned row
     * count.
     */
    @Query("DELETE FROM playlist_item WHERE type = :type")
    protected abstract suspend fun deleteAllByTypeInternal(type: String): Int

    suspend fun deleteAllByType(type: String) {
        val message = "Delete all $type tracks"
        try {
            deleteAllByTypeInternal(type)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    /**
     * Returns null when no row has both the playlist id and the item id.
     */
    @Query("SELECT * FROM playlist_item WHERE playlist_id = :playlistId AND id = :id LIMIT 1")
    protected abstract suspend fun find(playlistId: String, id: Long): PlaylistItem?

    /**
     * Return true if a track is in a playlist.
     */
    suspend fun isInPlaylist(playlistId: String, id: Long): Boolean {
        val message = "Check if track=$id is in playlist=$playlistId"
        try {
            // Any matching row gives true, and null gives false.
            return find(playlistId, id) != null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    /**
     * Matches on the item id alone, so the row is removed whatever playlist it belongs to.
     */
    @Query("DELETE FROM playlist_item WHERE id = :itemId")
    protected abstract suspend fun deleteInternal(itemId: Long)
    suspend fun deleteTrack(itemId: Long) {
        val message = "Deleting playlist item=$itemId"
        try {
            deleteInternal(itemId)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    @Query("DELETE FROM playlist_item WHERE playlist_id = :playlistId")
    protected abstract suspend fun deleteItemsByPlaylistInternal(playlistId: String): Int

    /**
     * Failures are logged and reported as false instead of being rethrown.
     */
    suspend fun deleteItemsByPlaylist(playlistId: String): Boolean {
        val message = "Deleting tracks for playlist=$playlistId"
        return try {
            // The row count is discarded, so true is returned even when nothing matched, for
            // example an unknown playlist id.
            deleteItemsByPlaylistInternal(playlistId)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink: LogSink? = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: $message", e)
            }
            // False means only that the query threw; cancellation is still rethrown above.
            false
        }
    }
}
