/*
 * Runs a suspending load and turns any exception other than cancellation into null, logging it at
 * Error to local and remote sinks as "Error loading <description>". Cancellation, including
 * timeouts, is rethrown so the caller's coroutine still stops.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.util.concurrent.CancellationException

private const val TAG = "FetchOrNull"

suspend fun <T> fetchOrNull(description: String, block: suspend () -> T): T? =
    try {
        block()
    } catch (cancellationException: CancellationException) {
        throw cancellationException
    } catch (exception: Exception) {
        val priority = LogPriority.Error
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, "Error loading $description", exception)
        }
        // A block that itself returns null looks the same to callers as a failed load.
        null
    }
