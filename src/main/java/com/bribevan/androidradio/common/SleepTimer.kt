/*
 * Runs a one-shot countdown that invokes onFinishedCallback on the main dispatcher once the given
 * time has passed; start replaces any pending countdown, cancel clears it, and each first writes a
 * debug log line.
 */
package com.bribevan.androidradio.common

import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "SleepTimer"

class SleepTimer(
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val onFinishedCallback: () -> Unit
) {

    private var timerJob: Job? = null

    fun start(millis: Long) {
        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator = LogSinks.sinks.iterator()
        // The first sink accepting this debug, local, tagged entry is found, then that sink and
        // the same iterator go to sendToSinks, so the message string is built only when some sink
        // accepts it.
        val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, "Sleep timer started, durationMillis=$millis", null)
        }
        // Cancelling the previous job first makes a repeated start restart the countdown instead
        // of firing the callback twice.
        timerJob?.cancel()
        timerJob = scope.launch(mainDispatcher) {
            delay(millis)
            onFinishedCallback()
        }
    }

    fun cancel() {
        val priority = LogPriority.Debug
        val destination = LogDestination.Local
        val iterator = LogSinks.sinks.iterator()
        val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, "Sleep timer cancelled", null)
        }
        timerJob?.cancel()
        timerJob = null
    }
}
