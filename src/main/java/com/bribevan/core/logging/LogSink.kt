package com.bribevan.core.logging

/**
 * Destination for application log output, typically wrapping a concrete logging library.
 *
 * Implementations declare:
 *  - [route]: whether this sink is on-device (local) or off-device (remote) output.
 *  - [isLoggable]: per-call filter so sinks can drop entries below their own minimum/by tag.
 */
interface LogSink {
    /**
     * The route decides which destinations reach this sink and whether recordNonFatal is forwarded
     * to it.
     */
    val route: LogRoute

    /**
     * By default the sink accepts everything. Filtering here runs before the message lambda is
     * invoked.
     */
    fun isLoggable(priority: LogPriority, tag: String): Boolean = true

    fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?)

    /**
     * Record a caught-but-suspicious exception for telemetry (e.g. Crashlytics non-fatal).
     * The default implementation is a no-op. Sinks that support recording non-fatals override
     * this. Only [LogRoute.Remote] sinks receive this call from [recordNonFatal]; every accepting
     * sink already gets the `Error` log entry there.
     */
    fun recordNonFatal(tag: String, throwable: Throwable) {}
}
