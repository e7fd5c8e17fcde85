/*
 * Detects a stalled main thread by posting an empty task to its looper from a daemon thread and
 * timing how long it takes to run. When no reply arrives within the initial threshold, the loop
 * samples the main thread's stack repeatedly, pinging between samples, until the thread answers or
 * the reporting threshold passes. It then builds an AnrReport for the callback. start() and stop()
 * guard one loop job under the instance lock, and the sample list is touched only by that loop.
 */
package com.bribevan.androidradio.diagnostics

import android.os.Build
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

private const val MAIN_THREAD_WATCH_DOG_TAG = "MainThreadWatchDog"

private const val HALF_SEC_MILLIS = 500L

class MainThreadWatchDog(
    private val onAnrDetected: (AnrReport) -> Unit,
    private val params: MainThreadWatchDogParams = MainThreadWatchDogParams(),
) {
    @Volatile
    private var loopJob: Job? = null

    /**
     * One daemon thread runs the whole loop, so sampling and reporting happen in sequence and
     * never on the main thread, and the thread does not keep the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "WatchDog-Daemon").apply {
            isDaemon = true
        }
    }
    private val dispatcher = executor.asCoroutineDispatcher()
    /**
     * SupervisorJob keeps the scope usable after the loop fails, so the handler only logs and a
     * later start() can launch again.
     */
    private val scope = CoroutineScope(
        SupervisorJob() +
                dispatcher +
                CoroutineExceptionHandler { _, throwable ->
                    log(LogPriority.Error, LogDestination.LocalAndRemote, "Watch dog coroutine crashed", throwable)
                },
    )
    private val capturedStackTraces = mutableListOf<CapturedStackTrace>()

    @Synchronized
    fun start() {
        // A cancelled or finished job is not active, so start() after stop() or after a crash
        // launches a fresh loop.
        if (loopJob?.isActive == true) {
            log(LogPriority.Warn, LogDestination.LocalAndRemote, "ANR watch dog already running")
            return
        }
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        loopJob = scope.launch { runWatchDogLoop(lifecycle) }
    }

    /**
     * Stops the health-check loop. The underlying executor thread is not shut down.
     */
    @Synchronized
    fun stop() {
        log(LogPriority.Debug, LogDestination.Local, "ANR watch dog stopped")
        loopJob?.cancel()
        loopJob = null
    }

    private suspend fun CoroutineScope.runWatchDogLoop(lifecycle: Lifecycle) {
        val mainThread = Looper.getMainLooper().thread

        log(LogPriority.Debug, LogDestination.Local, "Start watch dog.")
        while (isActive) {
            val currentParams = params
            val isForeground = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

            // In the background the loop only polls the lifecycle every 250 ms without pinging.
            if (currentParams.onlyWhenForeground && !isForeground) {
                snooze()
                continue
            }

            // Null means the posted task did not run within the threshold; that task stays queued
            // and skips resuming when it finally runs.
            val response = withTimeoutOrNull(currentParams.initialDetectionThresholdMs) {
                pingMainThread()
            }

            if (response != null) {
                snooze()
            } else {
                log(
                    LogPriority.Warn,
                    LogDestination.LocalAndRemote,
                    "Main thread unresponsive for ${currentParams.initialDetectionThresholdMs}ms, starting stack trace capture",
                )
                capturedStackTraces.clear()
                val startOfCapture = System.currentTimeMillis()
                var thresholdReached = false
                while (isActive) {
                    val elapsed = System.currentTimeMillis() - startOfCapture
                    capturedStackTraces.add(CapturedStackTrace(elapsed, mainThread.stackTrace.toList()))

                    val elapsedSinceStart = System.currentTimeMillis() - startOfCapture
                    // With the defaults this is 4000 - 2000 = 2000 ms, so a stuck main thread
                    // yields samples at about 0, 500, 1000, 1500 and 2000 ms before reporting. A
                    // reporting threshold not above the initial one gives a single sample.
                    val remainingMs = currentParams.anrReportingThresholdMs - currentParams.initialDetectionThresholdMs
                    if (elapsedSinceStart >= remainingMs) {
                        thresholdReached = true
                        break
                    }

                    val mainThreadResponded = checkMainThreadRecovered(currentParams, elapsedSinceStart)

                    if (mainThreadResponded) {
                        capturedStackTraces.clear()
                        break
                    }
                }

                // No report is made once the loop has been cancelled. After a report the cycle
                // restarts, so one long freeze produces a new report about every reporting
                // threshold plus 250 ms.
                if (thresholdReached && isActive) {
                    maybeLogAnrReport(currentParams, isForeground, mainThread)
                }
                snooze()
            }
        }

        log(LogPriority.Debug, LogDestination.Local, "ANR watch dog loop finished")
    }

    private suspend fun checkMainThreadRecovered(
        currentParams: MainThreadWatchDogParams,
        elapsedSinceStart: Long,
    ): Boolean {
        val mainThreadResponded = withTimeoutOrNull(currentParams.stackTraceCaptureIntervalMs) {
            pingMainThread()
        } != null

        if (mainThreadResponded) {
            // elapsedSinceStart was taken before this ping, so the logged total leaves out the
            // ping's own wait; for example 2000 + 500 = 2500.
            val totalDurationMs = currentParams.initialDetectionThresholdMs + elapsedSinceStart
            log(
                LogPriority.Warn,
                LogDestination.LocalAndRemote,
                "Main thread responded after ${totalDurationMs}ms, resetting",
            )
        }

        return mainThreadResponded
    }

    private fun maybeLogAnrReport(currentParams: MainThreadWatchDogParams, isForeground: Boolean, mainThread: Thread) {
        val isDebuggerConnected = Debug.isDebuggerConnected()
        if (isDebuggerConnected && !currentParams.reportWhenDebuggerAttached) {
            log(LogPriority.Debug, LogDestination.Local, "Skipping ANR report because debugger is attached.")
            capturedStackTraces.clear()
            return
        }

        // Keys become thread names, so threads sharing a name collapse to one entry, with the
        // later one winning.
        val allThreadStackTraces = Thread.getAllStackTraces().mapKeys { it.key.name }.mapValues { it.value.toList() }
        // The build's platform (API 35) has no Thread.threadId(), so the id property is read.
        @Suppress("DEPRECATION")
        val threadId = mainThread.id
        
        val report = AnrReport(
            timestamp = System.currentTimeMillis(),
            processId = Process.myPid(),
            mainThreadId = threadId,
            mainThreadName = mainThread.name,
            capturedMainThreadStackTraces = capturedStackTraces.toList(),
            allThreads = allThreadStackTraces,
            timeoutMs = currentParams.anrReportingThresholdMs,
            debuggerAttached = isDebuggerConnected,
            isForeground = isForeground,
            includeThreadNames = currentParams.includeThreadStackTraces,
        )
        // The callback runs on the watchdog thread. While it runs no checks happen, and an
        // exception from it ends the loop through the exception handler.
        onAnrDetected(report)
        capturedStackTraces.clear()
    }

    private suspend fun pingMainThread(): Unit = suspendCancellableCoroutine { continuation ->
        Handler(Looper.getMainLooper()).post {
            if (continuation.isActive) {
                continuation.resume(Unit) { _, _, _ -> }
            }
        }
    }

    private suspend fun snooze() {
        // A responsive main thread is therefore pinged roughly every 250 ms plus the round trip.
        delay(250)
    }

    /** Sends the message to the first accepting sink and the remaining sinks after it. */
    private fun log(
        priority: LogPriority,
        destination: LogDestination,
        message: String,
        throwable: Throwable? = null,
    ) {
        val iterator = LogSinks.sinks.iterator()
        // Nothing is sent when no sink accepts this destination, priority and tag.
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
        Log.sendToSinks(sink, iterator, destination, priority, TAG, message, throwable)
    }

    companion object {
        private const val TAG = "MainThreadWatchDog"
    }
}
