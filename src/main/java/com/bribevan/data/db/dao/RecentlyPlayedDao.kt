package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.RecentlyPlayedItem
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow

/**
 * Per id, keeps only the newest row with show = 1; equal dates go to the larger entry_id.
 */
internal const val LAST_PLAYED_VISIBLE_ROW_PER_ITEM = "entry_id IN (SELECT rp.entry_id FROM recently_played rp WHERE rp.entry_id = (SELECT rp2.entry_id FROM recently_played rp2 WHERE rp2.id = rp.id AND rp2.show = 1 ORDER BY rp2.date DESC, rp2.entry_id DESC LIMIT 1))"

internal const val LAST_PLAYED_ROW_PER_ITEM = "entry_id IN (SELECT rp.entry_id FROM recently_played rp WHERE rp.entry_id = (SELECT rp2.entry_id FROM recently_played rp2 WHERE rp2.id = rp.id ORDER BY rp2.date DESC, rp2.entry_id DESC LIMIT 1))"

internal const val MAX_RECENTLY_PLAYED_COUNT = 500

private const val PLAYLIST_TYPE = "mp3_playlist"

@Dao
abstract class RecentlyPlayedDao {
    /**
     * Enforces that the [recently_played] table contains the maximum number of rows set by
     * [MAX_RECENTLY_PLAYED_COUNT].  If the table contains more than the max, it will delete
     * the oldest
     *
     * Instead of deleting the oldest, use SQL ROWID to delete the rows with a lower ROWID
     * than the max, ensuring only the newest rows remain.
     */
    @Query("""
            DELETE FROM recently_played WHERE rowid NOT IN (
                SELECT rowid FROM recently_played ORDER BY rowid DESC LIMIT $MAX_RECENTLY_PLAYED_COUNT
            )
        """)
    /**
     * Keeps only the rows with the largest MAX_RECENTLY_PLAYED_COUNT rowids and deletes the rest.
     * A table at or under the limit is left unchanged.
     */
    protected abstract suspend fun enforceTableLimitInternal()

    suspend fun enforceTableLimit() = runDbOperation(
        LOG_TAG,
        "Enforce table limit",
        block = { enforceTableLimitInternal() }
    )

    /**
     * Inserts a [RecentlyPlayedItem] into the `recently_played` table.  The [item] should be
     * inserted into the database regardless of its value for [RecentlyPlayedItem.showInRecents].
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertInternal(item: RecentlyPlayedItem)

    /**
     * This does not trim the table. Size is enforced only by enforceTableLimit.
     */
    suspend fun insert(item: RecentlyPlayedItem) = runDbOperation(
        LOG_TAG,
        "Inserting id=${item.id}",
        block = { insertInternal(item) }
    )

    /**
     * Deletes the [RecentlyPlayedItem] from the most recently played table.
     */
    @Query("""
        DELETE FROM recently_played
        WHERE rowid = (SELECT max(rowid) FROM recently_played WHERE id = :id)
      """
    )
    /**
     * Removes only the newest row for this id, and older plays of the same id stay. If no row
     * matches, max() gives NULL and nothing is deleted.
     */
    protected abstract suspend fun deleteInternal(id: String)

    suspend fun delete(id: String) = runDbOperation(
        LOG_TAG,
        "Delete id=$id",
        block = { deleteInternal(id) }
    )

    @Query("""
        SELECT * FROM recently_played WHERE id = :id ORDER BY rowid DESC LIMIT 1
    """)
    protected abstract suspend fun getLastPlayedItemByIdInternal(id: String): RecentlyPlayedItem?

    /**
     * Retrieves the most recently played item by its [id].  Returns null if no item is found.
     */
    suspend fun getLastPlayedItemById(id: String): RecentlyPlayedItem? = runDbOperation(
        LOG_TAG,
        "Get last played item by id=$id",
        block = { getLastPlayedItemByIdInternal(id) }
    )

    /**
     * Observes the most recently played items that are set to show in recents, up to [limit].
     */
    @Query("""
        SELECT * FROM recently_played WHERE $LAST_PLAYED_VISIBLE_ROW_PER_ITEM
        ORDER BY date DESC, entry_id DESC LIMIT :limit
      """)
    /**
     * Each id is represented by its oldest row (min rowid), and that row's showInRecents decides
     * whether the id is shown. The order follows that oldest rowid. For example, A at rowids 1 and
     * 5 and B at 3 come back as B, A.
     */
    protected abstract fun observeItemsToShowInternal(limit: Int): Flow<List<RecentlyPlayedItem>>

    /**
     * Returns a flow of [RecentlyPlayedItem] that are set to show in recently played.
     */
    fun observeItemsToShow(limit: Int = MAX_RECENTLY_PLAYED_COUNT) = runDbOperationFlow(LOG_TAG, "Observe Recently Played limit=$limit") {
        observeItemsToShowInternal(limit)
    }

    @Query("""
        SELECT * FROM recently_played WHERE $LAST_PLAYED_VISIBLE_ROW_PER_ITEM
        ORDER BY date DESC, entry_id DESC LIMIT :limit
      """)
    /**
     * This is the same selection as observeItemsToShowInternal, read once instead of observed.
     */
    protected abstract suspend fun loadItemsToShow(limit: Int = MAX_RECENTLY_PLAYED_COUNT): List<RecentlyPlayedItem>

    /**
     * Loads the most recently played items up to [limit].  The items returned may not
     * be displayed in the recents list due to a user's privacy preferences.
     *
     * Call [observeItemsToShow] if you only want the results displayed to the user
     */
    @Query("""
        SELECT * FROM recently_played WHERE $LAST_PLAYED_ROW_PER_ITEM
        ORDER BY date DESC, entry_id DESC LIMIT :limit
      """)
    /**
     * There is no ORDER BY, so row order is not defined. Hidden rows and repeated ids are
     * included.
     */
    protected abstract suspend fun loadAll(limit: Int = MAX_RECENTLY_PLAYED_COUNT): List<RecentlyPlayedItem>

    /**
     * When showOnly is true, the result is deduplicated and hidden rows are dropped. Otherwise raw
     * rows are returned.
     */
    suspend fun loadAll(limit: Int = MAX_RECENTLY_PLAYED_COUNT, showOnly: Boolean = false): List<RecentlyPlayedItem> = runDbOperation(
        LOG_TAG,
        "Load Recently Played",
        block = { if (showOnly) loadItemsToShow(limit) else loadAll(limit) }
    )

    /**
     * Returns a list of [RecentlyPlayedItem] for artists, tracks, and albums since the oldest
     * playlist.
     */
    @Query("""
        SELECT * FROM recently_played WHERE item_type = :type AND $LAST_PLAYED_VISIBLE_ROW_PER_ITEM
        ORDER BY date DESC, entry_id DESC LIMIT $MAX_RECENTLY_PLAYED_COUNT
      """)
    /**
     * The limit is the number of :type rows but never below 10. For example, 3 playlist rows give
     * 10, and 25 give 25. Rows whose artistId is not followed are skipped.
     */
    protected abstract fun loadAllPlaylistsInternal(type: String): Flow<List<RecentlyPlayedItem>>

    fun loadAllPlaylists(type: String = PLAYLIST_TYPE) = runDbOperationFlow(LOG_TAG, "Load Recently Played"){
        loadAllPlaylistsInternal(type)
    }

    /**
     * Returns a list of [RecentlyPlayedItem] items filtered on [type].
     */
    @Query("""
        SELECT * FROM recently_played WHERE item_type = :type AND $LAST_PLAYED_VISIBLE_ROW_PER_ITEM
        ORDER BY date DESC, entry_id DESC LIMIT :limit
      """)
    /**
     * Rows are returned oldest first, and rows with an unfollowed artistId are left out.
     */
    protected abstract fun loadItemsByTypeInternal(type: String, limit: Int = MAX_RECENTLY_PLAYED_COUNT): Flow<List<RecentlyPlayedItem>>

    fun loadItemsByType(type: String = PLAYLIST_TYPE, limit: Int = MAX_RECENTLY_PLAYED_COUNT) = runDbOperationFlow(LOG_TAG, "loadItemsByType for type=$type, limit=$limit"){
        loadItemsByTypeInternal(type, limit)
    }

    /**
     * Observes the most recent `lastPlayedAt` for each content of a specified `type`.
     */
    @Query(
        """
        SELECT id, MAX(date) as date
        FROM recently_played
        WHERE item_type = :type
        GROUP BY id
    """
    )
    /**
     * Returns one entry per id, holding its latest lastPlayedAt.
     */
    protected abstract fun observeLastPlayedDatesInternal(type: String): Flow<List<LastPlayedDate>>

    /**
     * Observes the most recent `lastPlayedAt` for each content of a specified `type`.
     */
    fun observeLastPlayedDates(type: String) = runDbOperationFlow(LOG_TAG, "observeLastPlayedDates type=$type") {
        observeLastPlayedDatesInternal(type)
    }

    /**
     * Removes the contents of the [recently_played] table.
     */
    @Transaction
    @Query("DELETE FROM recently_played")
    protected abstract suspend fun nukeInternal(): Int

    suspend fun nuke(): Unit = runDbOperation(
        LOG_TAG,
        "Delete recently_played table",
        block = {
            val deleted = nukeInternal()
            logToSinks(LogPriority.Debug, LogDestination.Local, LOG_TAG, "Deleted $deleted rows.", null)
        }
    )

    companion object {
        const val LOG_TAG = "RecentlyPlayedDao"
    }
}

/**
 * Runs [block], logging any failure other than cancellation as an error before rethrowing it.
 */
private inline fun <T> runDbOperation(tag: String, message: String, block: () -> T): T {
    try {
        // Because this function is inline, block can call suspend DAO methods.
        return block()
    } catch (e: CancellationException) {
        // Cancellation is rethrown without logging, so a cancelled coroutine is not reported as an
        // error.
        throw e
    } catch (e: Exception) {
        logToSinks(LogPriority.Error, LogDestination.LocalAndRemote, tag, "Error: $message", e)
        // The error is rethrown after logging so the caller still sees the failure.
        throw e
    }
}

/**
 * Sends [message] to the first sink accepting it and to any further accepting sinks.
 */
private inline fun logToSinks(
    priority: LogPriority,
    destination: LogDestination,
    tag: String,
    message: String,
    throwable: Throwable?
) {
    // The same iterator is passed on, so sending resumes after the first accepting sink. If no
    // sink accepts, nothing is sent.
    val iterator = LogSinks.sinks.iterator()
    val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, tag)
    if (sink != null) {
        Log.sendToSinks(sink, iterator, destination, priority, tag, message, throwable)
    }
}
