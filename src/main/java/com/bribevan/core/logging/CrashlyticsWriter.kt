/*
 * Turns log calls into Crashlytics data: log builds a one-line breadcrumb with
 * crashlyticsBreadcrumb and adds it to the session log, while recordException passes the throwable
 * through unchanged as a non-fatal report.
 */
package com.bribevan.core.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Logs non-fatal messages to Crashlytics in release builds. */
class CrashlyticsWriter(
    private val crashlytics: FirebaseCrashlytics
) {
    /** Adds one compact breadcrumb to the Crashlytics session. */
    fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        crashlytics.log(
            crashlyticsBreadcrumb(
                priority = priority,
                tag = tag,
                message = message,
                throwable = throwable
            )
        )
    }

    /** Records a non-fatal exception. */
    fun recordException(throwable: Throwable) {
        crashlytics.recordException(throwable)
    }
}

fun crashlyticsBreadcrumb(
    priority: LogPriority,
    tag: String,
    message: String,
    throwable: Throwable?
): String {
    val entry = "${priority.letter()}/$tag: $message"
    // Only the throwable's class name is appended, not its message or stack trace, so a breadcrumb
    // stays on one line; e.g. Warn, tag "Net", message "timeout" with an IOException gives "W/Net:
    // timeout - java.io.IOException".
    return if (throwable == null) entry else "$entry - ${throwable.javaClass.name}"
}

private fun LogPriority.letter(): String = when (this) {
    LogPriority.Verbose -> "V"
    LogPriority.Debug -> "D"
    LogPriority.Info -> "I"
    LogPriority.Warn -> "W"
    LogPriority.Error -> "E"
}
