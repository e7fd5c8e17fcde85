package com.bribevan.core.logging

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Logs non-fatal messages to Crashlytics in release builds. */
class CrashlyticsWriter(
    private val crashlytics: FirebaseCrashlytics
) {
    /** Adds one compact breadcrumb to the Crashlytics session. */
    fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        // Only the priority, tag, message and exception class name reach the breadcrumb; the stack
        // trace is sent only through recordException.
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
        // log() never records the throwable it receives, so callers must call this to report one.
        crashlytics.recordException(throwable)
    }
}
