package com.bribevan.core.logging

fun crashlyticsBreadcrumb(
    priority: LogPriority,
    tag: String,
    message: String,
    throwable: Throwable?
): String {
    val entry = "${priority.letter()}/$tag: $message"
    // For example "E/Player: stalled - java.io.IOException"; the exception message and stack trace
    // are left out.
    return if (throwable == null) entry else "$entry - ${throwable.javaClass.name}"
}

private fun LogPriority.letter(): String = when (this) {
    LogPriority.Verbose -> "V"
    LogPriority.Debug -> "D"
    LogPriority.Info -> "I"
    LogPriority.Warn -> "W"
    LogPriority.Error -> "E"
}
