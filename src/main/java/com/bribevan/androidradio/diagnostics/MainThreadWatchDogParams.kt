/*
 * Holds the watchdog's thresholds and filters; by default a hang is noticed after 2000 ms, sampled
 * every 500 ms and reported at 4000 ms in total.
 */
package com.bribevan.androidradio.diagnostics

import kotlin.time.Duration.Companion.seconds

data class MainThreadWatchDogParams(
    val reportWhenDebuggerAttached: Boolean = false,
    val initialDetectionThresholdMs: Long = 2.seconds.inWholeMilliseconds,
    val stackTraceCaptureIntervalMs: Long = 500L,
    val anrReportingThresholdMs: Long = 4.seconds.inWholeMilliseconds,
    val onlyWhenForeground: Boolean = true,
    val includeThreadStackTraces: List<String> = listOf()
)
