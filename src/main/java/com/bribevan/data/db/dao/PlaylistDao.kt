package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.Playlist
import com.bribevan.data.db.entity.PlaylistWithItems
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Top-level private, so it cannot clash with TAG constants in other files of this package.
 */
private const val TAG = "PlaylistDao"

@Dao
abstract class PlaylistDao {

    /* ---------------- PLAYLIST ---------------- */

    @Transaction
    @Query(
        """
        SELECT * FROM playlist
            WHERE id = :id
            LIMIT 1
    """
    )
    protected abstract suspend fun loadPlaylistInternal(id: String): PlaylistWithItems


    @Transaction
    @Query(
        """
        SELECT id FROM playlist
            WHERE type = :type
            order by createdAt DESC
            LIMIT 1
    """
    )
    /**
     * Picks the newest playlist of the type by createdAt. Returns null when none exists.
     */
    protected abstract suspend fun loadId(type: String): String?


    suspend fun loadPlaylist(id: String): PlaylistWithItems {
        return runDbOperation("PlaylistDao", "Load PlaylistWithItems id=$id") {
            loadPlaylistInternal(id)
        }
    }

    /**
     * Same id match as loadPlaylistInternal, but observed. Room re-queries whenever the
     * playlists table or its related tables change.
     */
    @Transaction
    @Query("""
        SELECT * FROM playlist
            WHERE id = :id
            LIMIT 1
    """)
    protected abstract fun loadPlaylistFlowInternal(id: String): Flow<PlaylistWithItems>

    fun loadPlaylistFlow(id: String): Flow<PlaylistWithItems> {
        return runDbOperationFlow("PlaylistDao", "Load PlaylistWithItemsFlow id=$id") {
            // Room re-emits on any write to the observed tables, even when this result is
            // unchanged, so repeated equal values are dropped.
            loadPlaylistFlowInternal(id).distinctUntilChanged()
        }
    }

    @Transaction
    @Query("""
        SELECT thumbnail FROM playlist
            WHERE type='CUSTOM'
    """)
    /**
     * Only CUSTOM playlists are read, and the list can contain nulls for playlists without a small
     * poster.
     */
    protected abstract suspend fun loadPhotosInternal(): List<String?>

    suspend fun loadPhotos(): List<String?> {
        return runDbOperation("PlaylistDao", "Load playlist photos") {
            loadPhotosInternal()
        }
    }

    @Transaction
    @Query("""
        SELECT * FROM playlist
            WHERE title LIKE :term
    """)
    protected abstract suspend fun searchPlaylistTitlesInternal(term: String): List<PlaylistWithItems>

    suspend fun searchPlaylistsByTitle(term: String): List<PlaylistWithItems> {
        return runDbOperation("PlaylistDao", "searchPlaylistsByTitle") {
            // The term is wrapped for a substring match, so "rock" becomes "%rock%". Any % or _
            // inside the term still acts as a wildcard.
            searchPlaylistTitlesInternal("%$term%")
        }
    }

    suspend fun hasPlaylistType(type: String): Boolean {
        return runDbOperation("PlaylistDao", "Checking if a $type Playlist exists") {
            loadId(type) != null
        }
    }

    @Query("""
        DELETE FROM playlist
            WHERE id=:playlistId
    """)
    protected abstract suspend fun deletePlaylistInternal(playlistId: String)

    /**
     * Returns true whenever no exception is thrown, even if no row had that id. Failures are
     * logged and reported as false instead of thrown.
     */
    suspend fun deletePlaylist(playlistId: String): Boolean {
        val message = "Delete playlist=$playlistId"
        return try {
            deletePlaylistInternal(playlistId)
            true // if no error than its true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logError("PlaylistDao", message, e)
            false // We'll return false if an error occurred
        }
    }

    @Upsert
    protected abstract suspend fun insertInternal(playlist: Playlist)

    @Upsert
    protected abstract suspend fun insertAllInternal(playlists: List<Playlist>)

    /**
     * Inserts a playlist into the table.
     *
     * @param playlist the playlist to insert
     */
    suspend fun insert(playlist: Playlist) {
        runDbOperation("PlaylistDao", "Inserting playlist=${playlist.id}") {
            insertInternal(playlist)
        }
    }


    /**
     * Inserts or updates a list of playlists into the table. If a playlist with an id matching that
     * of a playlist in the database exists, it will update it (i.e., replace it)
     *
     * @param playlists a list of playlist to insert
     */
    suspend fun insertAll(playlists: List<Playlist>) {
        runDbOperation("PlaylistDao", "Inserting ${playlists.size} playlist") {
            insertAllInternal(playlists)
        }
    }

    /**
     * Room makes this open method run in one transaction, so a failing insert rolls back the
     * delete. The new list replaces every row of the type, and its items are not checked to have
     * that type.
     */
    @Transaction
    open suspend fun deleteAndInsert(type: String, playlists: List<Playlist>) {
        deletePlaylistBySubtype(type)
        runDbOperation("PlaylistDao", "Inserting ${playlists.size} playlist") {
            insertAllInternal(playlists)
        }
    }

    /**
     * Deletes all playlists (of the given type) from the table.
     */
    suspend fun deletePlaylistBySubtype(subtype: String) {
        runDbOperation("PlaylistDao", "Delete all $subtype playlists") {
            deleteAllByTypeInternal(subtype)
        }
    }

    @Query("""
        DELETE FROM playlist
            WHERE type=:subtype
    """)
    protected abstract suspend fun deleteAllByTypeInternal(subtype: String): Int

    /**
     * Load playlist by the give subtype.
     *
     * Note: This can return multiple playlists.
     *
     * @param subtype The type of a playlist (for instance, "CUSTOM")
     * @return an observable list of playlists
     */
    @Query("""
        SELECT * FROM playlist 
            WHERE type=:subtype
            ORDER BY createdAt DESC
    """)
    protected abstract fun loadPlaylistBySubtypeInternal(subtype: String): Flow<List<Playlist>>


    /**
     * Load playlist by the give type.
     *
     * Note: This can return multiple playlists.
     *
     * @param subtype The type of a playlist (for instance, "CUSTOM")
     * @return an observable list of playlists
     */
    fun loadPlaylistBySubtype(subtype: String): Flow<List<Playlist>> {
        return runDbOperationFlow("PlaylistDao", "Load $subtype Playlist") {
            loadPlaylistBySubtypeInternal(subtype).distinctUntilChanged()
        }
    }

    @Query("""
        UPDATE playlist SET title=:title
            WHERE id=:playlistId
    """)
    protected abstract suspend fun updateTitleInternal(playlistId: String, title: String)


    /**
     * Like deletePlaylist, this returns true even when no row matched the id.
     */
    suspend fun updateTitle(playlistId: String, title: String): Boolean {
        val message = "Update playlist=$playlistId title"
        return try {
            updateTitleInternal(playlistId, title)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logError("PlaylistDao", message, e)
            false
        }
    }

    @Query("DELETE FROM playlist")
    protected abstract suspend fun deleteAll(): Int

    suspend fun nuke() {
        runDbOperation("PlaylistDao", "Deleting playlist table") {
            val rowsDeleted = deleteAll()
            logToSinks(
                LogPriority.Debug, LogDestination.Local, "PlaylistDao",
                "Deleted $rowsDeleted playlist/rows.", null
            )
        }
    }

    // Runs the block, logging any failure (except cancellation) before rethrowing it.
    private inline fun <T> runDbOperation(tag: String, message: String, block: () -> T): T {
        // Being inline lets the block call suspend DAO methods from inside suspend callers.
        try {
            return block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logError(tag, message, e)
            throw e
        }
    }

    private fun logError(tag: String, message: String, error: Throwable) {
        logToSinks(LogPriority.Error, LogDestination.LocalAndRemote, tag, "Error: $message", error)
    }

    private fun logToSinks(
        priority: LogPriority,
        destination: LogDestination,
        tag: String,
        message: String,
        error: Throwable?
    ) {
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, tag)
        // When no sink accepts this destination and priority, nothing is sent.
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, tag, message, error)
        }
    }

}
