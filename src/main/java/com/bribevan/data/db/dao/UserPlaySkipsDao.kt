/*
 * Wraps each Room operation on the user_play_skips table in a public suspend method that delegates
 * to a protected abstract counterpart, which Room's generated subclass implements. Each wrapper
 * lets coroutine cancellation pass through untouched. Any other exception is reported at error
 * priority to local and remote log sinks under one tag and then rethrown, so callers still see the
 * original failure.
 */
package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.UserPlaySkipItem
import java.util.concurrent.CancellationException

private const val TAG = "UserPlaySkipsDao"

/**
 * Room DAO for [UserPlaySkipItem] (`user_play_skips`).
 *
 * Does not store the user id.
 *
 * Public methods wrap internal Room operations with try/catch, logging, and rethrowing; never returns unsafe defaults.
 */
@Dao
abstract class UserPlaySkipsDao {

    /**
     * When the new item conflicts with a stored row, the stored row is replaced instead of the
     * insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertOrReplaceInternal(item: UserPlaySkipItem)

    suspend fun insertOrReplace(item: UserPlaySkipItem) {
        try {
            insertOrReplaceInternal(item)
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {
            // Report to the first sink accepting an error for this tag, then the remaining ones
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            // If no sink accepts this tag and priority, nothing is logged, but the exception is
            // still rethrown below.
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: insertOrReplace", throwable)
            }
            throw throwable
        }
    }

    @Query("SELECT * FROM user_play_skips")
    protected abstract suspend fun loadAllInternal(): List<UserPlaySkipItem>

    /**
     * Returns every stored row with no filter and no ORDER BY, so the order is not specified. An
     * empty table yields an empty list.
     */
    suspend fun loadAll(): List<UserPlaySkipItem> {
        try {
            return loadAllInternal()
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: loadAll", throwable)
            }
            throw throwable
        }
    }

    @Query("DELETE FROM user_play_skips WHERE id IN (:ids)")
    protected abstract suspend fun deleteAllInternal(ids: List<String>)

    suspend fun deleteAll(items: List<UserPlaySkipItem>) {
        try {
            // Only ids reach the delete, so the other fields of the passed items are ignored. An
            // id with no matching row deletes nothing.
            val ids = items.map { it.id }
            deleteAllInternal(ids)
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Exception) {
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: deleteAll", throwable)
            }
            throw throwable
        }
    }
}
