package com.bribevan.core.logging

import java.io.File

/**
 * Routes to Crashlytics and (when enabled) file logging.
 *
 * Crashlytics is optional: when [crashlytics] is `null`, this sink only accepts entries while file logging is active,
 * and logs only go to [fileLog]. When BOTH writers are `null` the sink is inert: `isLoggable` returns false for every
 * call, so the entry is rejected and the message lambda is never invoked.
 *
 * File logging never calls [CrashlyticsWriter.recordException].
 */
class RemoteSink(
    private val crashlytics: CrashlyticsWriter?,
    private val fileLog: FileLogWriter?,
) : LogSink {
    override val route: LogRoute = LogRoute.Remote

    /**
     * This is written by the settings code and read on every log call, possibly on other threads.
     */
    @Volatile
    var isFileLoggingEnabled: Boolean = false

    private val isFileLogActive: Boolean
        get() = fileLog != null && isFileLoggingEnabled

    /**
     * Priority and tag are ignored, so every entry is accepted while either writer is usable.
     */
    override fun isLoggable(priority: LogPriority, tag: String): Boolean =
        crashlytics != null || isFileLogActive

    override fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
        crashlytics?.log(priority, tag, message, throwable)
        // The flag is checked again because it may change between isLoggable and log.
        if (isFileLogActive) {
            fileLog?.write(priority, tag, message, throwable)
        }
    }

    override fun recordNonFatal(tag: String, throwable: Throwable) {
        // Non-fatals never reach the file log. The Error entry was already written there through
        // log.
        crashlytics?.recordException(throwable)
    }

    /**
     * Delegates to [FileLogWriter.withFlushedLogFiles]. Returns [block]([emptyList]()) when there is no file log
     * writer or it returns `null`.
     */
    fun <T> withFlushedLogFiles(block: (List<File>) -> T): T =
        fileLog?.withFlushedLogFiles(block) ?: block(emptyList())
}
