/*
 * Detects a hung main thread and records what it was doing. A stalled main thread is packaged
 * here, and this file renders it two ways: a readable text dump of header fields, the timed
 * main-thread samples and optionally other threads' stacks, and a flat string map of header fields
 * and counts. Both read only constructor values.
 */
package com.bribevan.androidradio.diagnostics

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class AnrReport(
    val timestamp: Long,
    val processId: Int,
    val mainThreadId: Long,
    val mainThreadName: String,
    val capturedMainThreadStackTraces: List<CapturedStackTrace>,
    val allThreads: Map<String, List<StackTraceElement>>,
    val timeoutMs: Long,
    val debuggerAttached: Boolean,
    val isForeground: Boolean,
    val includeThreadNames: List<String>
) {
    fun toFormattedString(includeAllThreads: Boolean = false): String {
        val sb = StringBuilder()

        sb.appendLine("=== MainThreadWatchDog ANR Report ===")
        // The formatter is created per call and uses the device's default time zone, so the same
        // epoch value can format differently between devices.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        sb.appendLine("Timestamp: $timestamp (${sdf.format(Date(timestamp))})")
        sb.appendLine("Process ID: $processId")
        sb.appendLine("Main Thread: $mainThreadName (ID: $mainThreadId)")
        sb.appendLine("Timeout: ${timeoutMs}ms")
        sb.appendLine("Foreground: $isForeground")
        sb.appendLine("Debugger Attached: $debuggerAttached")
        sb.appendLine("Total Threads: ${allThreads.size}")
        sb.appendLine()

        sb.appendLine("=== Main Thread Stack Traces (${capturedMainThreadStackTraces.size} captures) ===")
        capturedMainThreadStackTraces.forEachIndexed { index, capturedStackTrace ->
            val (timestamp, stackTraceElements) = capturedStackTrace
            sb.appendLine("Capture #${index + 1} at +${timestamp}ms:")
            stackTraceElements.forEach { element ->
                sb.appendLine("  at $element")
            }
            // A blank line separates captures, but none follows the last one.
            if (index < capturedMainThreadStackTraces.size - 1) {
                sb.appendLine()
            }
        }

        if (includeAllThreads) {
            sb.appendLine()
            sb.appendLine("=== All Thread Stack Traces ===")
            allThreads.forEach { (threadName, stackTrace) ->
                sb.appendLine("Thread: $threadName")
                stackTrace.forEach { element ->
                    sb.appendLine("  at $element")
                }
                sb.appendLine()
            }
        } else if (includeThreadNames.isNotEmpty()) {
            sb.appendLine()
            sb.appendLine("=== Other Thread Stack Traces ===")

            for (name in includeThreadNames) {
                val entries = allThreads.filterKeys { it.contains(name, ignoreCase = true) }

                for ((threadName, stackTrace) in entries) {
                    sb.appendLine("Thread: $threadName")
                    stackTrace.forEach { element ->
                        sb.appendLine("  at $element")
                    }
                    sb.appendLine()
                }
            }
        }

        return sb.toString()
    }

    /**
     * Carries only header fields and counts, not stack frames, so every value stays a short
     * string.
     */
    fun toMetadataMap(): Map<String, String> {
        return mapOf(
            "anr_timestamp" to timestamp.toString(),
            "anr_timestamp_formatted" to SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS",
                Locale.US
            ).format(Date(timestamp)),
            "anr_process_id" to processId.toString(),
            "anr_main_thread_id" to mainThreadId.toString(),
            "anr_main_thread_name" to mainThreadName,
            "anr_timeout_ms" to timeoutMs.toString(),
            "anr_is_foreground" to isForeground.toString(),
            "anr_debugger_attached" to debuggerAttached.toString(),
            "anr_stack_trace_captures" to capturedMainThreadStackTraces.size.toString(),
            "anr_total_threads" to allThreads.size.toString()
        )
    }
}
