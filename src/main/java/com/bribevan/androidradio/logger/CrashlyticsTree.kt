/*
 * Timber tree that forwards every log call to Crashlytics as a breadcrumb line, whatever its
 * priority or tag. logException records a throwable as a separate non-fatal report.
 */
package com.bribevan.androidradio.logger

import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

object CrashlyticsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        log(message, t)
    }

    private fun log(message: String, t: Throwable?) {
        // Example: message "load failed" with an IOException gives "load failed -
        // java.io.IOException: …".
        val errorDescription = if (t == null) "" else " - $t"
        FirebaseCrashlytics.getInstance().log(message + errorDescription)
    }

    fun logException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
