/*
 * Manages location search history, keeping only the most recently updated rows. insert upserts an
 * entry and then trims the table to the newest 15 by lastUpdatedTimestamp. Reads are exposed as a
 * newest-first Flow. Write failures are reported to the log sinks and rethrown, while cancellation
 * passes straight through.
 */
package com.bribevan.data.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.LocationSearchHistory
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private const val TAG = "LocationDao"

@Dao
@Suppress("TooManyFunctions")
abstract class LocationSearchHistoryDao {
    @Upsert
    protected abstract suspend fun upsert(item: LocationSearchHistory)

    /**
     * Keeps the :max rows with the latest lastUpdatedTimestamp and deletes all others. For
     * example, with 16 rows and max 15, the single oldest row is removed. Among rows with equal
     * timestamps, the query does not define which one survives.
     */
    @Query(
        """
            DELETE FROM search_history 
            WHERE id NOT IN (
                SELECT id FROM search_history 
                ORDER BY lastUpdatedTimestamp DESC 
                LIMIT :max
            )
        """
    )
    protected abstract suspend fun enforceMaxRowsLimit(max: Int = 15)

    /**
     * The trim runs after the upsert, so the new or updated row is counted against the limit.
     */
    open suspend fun insert(history: LocationSearchHistory) {
        val message = "insert location"
        try {
            upsert(history)
            enforceMaxRowsLimit()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Report the failure to the first accepting log sink, then rethrow
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            // The same iterator is handed on to sendToSinks once an accepting sink is found. If no
            // sink accepts, nothing is sent.
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error: $message", e)
            }
            // The exception is rethrown after logging so the caller still sees the failure.
            throw e
        }
    }

    @Query("SELECT * FROM search_history ORDER BY lastUpdatedTimestamp DESC")
    protected abstract fun observeHistoryInternal(): Flow<List<LocationSearchHistory>>

    fun observeHistory() = runDbOperationFlow(TAG, "observeHistory") {
        // Emissions equal to the previous list are dropped, so writes that leave the history
        // unchanged do not re-emit.
        observeHistoryInternal().distinctUntilChanged()
    }

    @Query("DELETE FROM search_history WHERE id = :id")
    protected abstract suspend fun deleteByIdInternal(id: Int)

    /**
     * Deleting an id that does not exist affects zero rows and raises no error. The error message
     * includes the id for tracing.
     */
    suspend fun deleteById(id: Int) {
        val message = "Delete id = $id"
        try {
            deleteByIdInternal(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Report the failure to the first accepting log sink, then rethrow
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error: $message", e)
            }
            throw e
        }
    }
}
