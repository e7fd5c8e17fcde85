package com.bribevan.androidradio.diagnostics

/**
 * The timestamp is an offset rendered as +Nms, not an epoch time.
 */
data class CapturedStackTrace(
    val timestamp: Long, // e.g., +500ms, +1000ms, etc.
    val stackTrace: List<StackTraceElement>
)
