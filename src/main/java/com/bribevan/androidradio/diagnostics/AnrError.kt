/*
 * Builds a multi-line exception message from an ANR report once, at construction: first a header
 * of timing, process and thread facts, then every captured main-thread stack, then the stacks of
 * other threads picked by name.
 */
package com.bribevan.androidradio.diagnostics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A [RuntimeException] that carries an [AnrReport] and formats it as a
 * human-readable [message][Throwable.message].
 */
class AnrError(private val report: AnrReport) :
    RuntimeException(
        buildString {
            appendLine("ANR detected after ${report.timeoutMs} ms")
            /**
             * The raw epoch milliseconds are followed by the same instant formatted in the
             * device's default time zone, with Locale.US digits.
             */
            appendLine(" | Timestamp: ${report.timestamp} (${SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(report.timestamp))})")
            appendLine(" | Process ID: ${report.processId}")
            appendLine(" | Main thread ID: ${report.mainThreadId}")
            appendLine(" | Main thread name: ${report.mainThreadName}")
            appendLine(" | Debugger attached: ${report.debuggerAttached}")
            appendLine(" | App in foreground: ${report.isForeground}")
            appendLine(" | Number of threads running: ${report.allThreads.size}")
            report.capturedMainThreadStackTraces.forEach { (samplesAheadOfPing, stack) ->
                appendLine("Main thread stack at +$samplesAheadOfPing ms:")
                stack.forEach { appendLine("\tat $it") }
            }
            /**
             * Matching is a case-insensitive substring test, so a thread whose name contains
             * several entries is listed once per entry.
             */
            report.includeThreadNames.forEach { prefix ->
                val threadsMatchingPrefix = report.allThreads.filter { (name) ->
                    name.contains(prefix, ignoreCase = true)
                }
                threadsMatchingPrefix.forEach { (threadName, threadStack) ->
                    appendLine("$threadName thread stack:")
                    // Frames use the tab-and-"at" layout of JVM stack traces.
                    threadStack.forEach { appendLine("\tat $it") }
                }
            }
        }
    )
