/*
 * Stores library pins and streams them as lists, with subclasses supplying the raw query,
 * delete-all and insert-all operations. replaceAll and deleteAll wrap those writes: a cancellation
 * passes straight through, while any other exception is logged at error priority to local and
 * remote sinks under this file's tag and then rethrown.
 */
package com.bribevan.data.db.dao

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.LibraryPinEntity
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private const val TAG = "LibraryPinDao"

abstract class LibraryPinDao {
    protected abstract fun observePinsInternal(): Flow<List<LibraryPinEntity>>

    /**
     * Equal consecutive lists are dropped by distinctUntilChanged, so observers only see a changed
     * set of pins.
     */
    fun observePins(): Flow<List<LibraryPinEntity>> =
        TAG.runDbOperationFlow("observePins") {
            observePinsInternal().distinctUntilChanged()
        }

    protected abstract suspend fun deleteAllInternal()

    protected abstract suspend fun insertAllInternal(pins: List<LibraryPinEntity>)

    /**
     * Every existing pin is deleted before the new ones are inserted, so afterwards only the given
     * pins remain; the pin count is put into the error message.
     */
    open suspend fun replaceAll(pins: List<LibraryPinEntity>) {
        val message = "replaceAll ${pins.size} pins"
        try {
            deleteAllInternal()
            insertAllInternal(pins)
        } catch (e: CancellationException) {
            // Cancellation is passed on without logging
            throw e
        } catch (e: Exception) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            // sendToSinks continues from wherever firstAcceptingSink left this shared iterator.
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    suspend fun deleteAll() {
        val message = "deleteAll"
        try {
            deleteAllInternal()
        } catch (e: CancellationException) {
            // Cancellation is passed on without logging
            throw e
        } catch (e: Exception) {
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
