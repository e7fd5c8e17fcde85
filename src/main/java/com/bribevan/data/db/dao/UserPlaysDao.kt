/*
 * Wraps three storage operations on user play items (delete, load all, insert or replace) in
 * public suspend methods that log failures and rethrow them. Each public method delegates to a
 * protected abstract counterpart that a subclass supplies. Coroutine cancellation passes straight
 * through without being logged. Any other exception is reported at error priority to both local
 * and remote log sinks, then rethrown unchanged, so callers still see the failure.
 */
package com.bribevan.data.db.dao

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.UserPlayItem
import java.util.concurrent.CancellationException

private const val TAG = "UserPlaysDao"

abstract class UserPlaysDao {
    suspend fun deleteAll(ids: List<UserPlayItem>) {
        try {
            // Only the ids reach the storage layer, so an empty list becomes an empty id list.
            deleteAllInternal(ids.map { it.id })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Report the failure to the log sinks, then propagate it
            val iterator = LogSinks.sinks.iterator()
            // One iterator is shared by both logging calls; if no sink accepts the entry, nothing
            // is logged but the exception is still rethrown.
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: deleteAll", e)
            }
            throw e
        }
    }

    suspend fun loadAll(): List<UserPlayItem> {
        try {
            return loadAllInternal()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Report the failure to the log sinks, then propagate it
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: loadAll", e)
            }
            throw e
        }
    }

    suspend fun insertOrReplace(item: UserPlayItem) {
        try {
            insertOrReplaceInternal(item)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Report the failure to the log sinks, then propagate it
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, LogDestination.LocalAndRemote, LogPriority.Error, TAG, "Error: insertOrReplace", e)
            }
            throw e
        }
    }

    /**
     * Receives the ids of the items passed to deleteAll.
     */
    protected abstract suspend fun deleteAllInternal(ids: List<String>)

    protected abstract suspend fun insertOrReplaceInternal(item: UserPlayItem)

    protected abstract suspend fun loadAllInternal(): List<UserPlayItem>
}
