/*
 * Keeps stored followed podcast shows in step with a given list and streams them, with subclasses
 * supplying the raw query, delete and insert operations. On a write failure other than
 * cancellation, the exception is logged at error priority to local and remote sinks and then
 * rethrown to the caller.
 */
package com.bribevan.data.db.dao

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.db.entity.PodcastShow
import com.bribevan.data.db.runDbOperationFlow
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

private const val TAG = "FollowedPodcastShowsDao"

abstract class FollowedPodcastShowsDao {

    protected abstract suspend fun deleteInternal(id: String)

    protected abstract fun loadShowsStreamInternal(): Flow<List<PodcastShow>>

    /**
     * distinctUntilChanged drops an emission equal to the previous one, so an unchanged list is
     * not sent twice.
     */
    fun loadShowsStream(): Flow<List<PodcastShow>> =
        TAG.runDbOperationFlow("loadShowsStream") { loadShowsStreamInternal().distinctUntilChanged() }

    protected abstract suspend fun insertOrReplaceInternal(shows: List<PodcastShow>)

    protected abstract suspend fun deleteAllShowsNotInInternal(ids: List<String>): Int

    /**
     * Rows whose id is not among the given shows are deleted first, then each given show is
     * inserted or replaced, leaving the store equal to the list; the delete count is ignored.
     */
    open suspend fun deleteIfNotInOrInsert(shows: List<PodcastShow>) {
        val message = "DeleteAndInsert"
        try {
            val showIds = shows.map { it.id }
            deleteAllShowsNotInInternal(showIds)
            insertOrReplaceInternal(shows)
        } catch (e: CancellationException) {
            // Cancellation is passed on without logging
            throw e
        } catch (e: Exception) {
            val priority = LogPriority.Error
            val destination = LogDestination.LocalAndRemote
            // Both Log calls share this iterator, so sendToSinks resumes where firstAcceptingSink
            // stopped; nothing is sent if no sink accepts.
            val iterator = LogSinks.sinks.iterator()
            val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
            if (sink != null) {
                Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error: $message", e)
            }
            throw e
        }
    }

    suspend fun delete(id: String) {
        val message = "Delete id=$id"
        try {
            deleteInternal(id)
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
