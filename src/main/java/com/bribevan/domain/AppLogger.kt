package com.bribevan.domain

/**
 * Platform abstraction for logging.
 * Use [Logger] from shared code to log; the platform implementation is set at startup via [Logger.setInstance].
 */
interface AppLogger {

    fun debug(msg: String)

    fun verbose(msg: String)

    fun info(msg: String)

    /**
     * t is null when a warning carries no exception; Logger.w passes it through unchanged.
     */
    fun warn(msg: String, t: Throwable?)

    fun error(msg: String, t: Throwable?)

    /** Record a non-fatal issue. */
    fun recordNonFatal(t: Throwable)
}
