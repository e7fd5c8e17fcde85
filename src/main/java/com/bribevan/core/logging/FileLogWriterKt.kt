package com.bribevan.core.logging

import java.time.Instant
import java.time.format.DateTimeFormatter

fun formatEntry(
    timestamp: Instant,
    priority: LogPriority,
    tag: String,
    message: String,
    throwable: Throwable?
): String {
    val line = "${DateTimeFormatter.ISO_INSTANT.format(timestamp)} ${priority.fileName()}/$tag: $message"
    // The lines after the first are joined with "\n", not the platform separator. trimEnd removes
    // trailing line breaks so no blank line comes before the next entry.
    return if (throwable == null) line else "$line\n${throwable.asLog().trimEnd()}"
}

private fun LogPriority.fileName(): String = when (this) {
    LogPriority.Verbose -> "VERBOSE"
    LogPriority.Debug -> "DEBUG"
    LogPriority.Info -> "INFO"
    LogPriority.Warn -> "WARN"
    LogPriority.Error -> "ERROR"
}
