/*
 * Maps each destination to the sink routes it reaches, so the log functions skip sinks whose route
 * is excluded.
 */
package com.bribevan.core.logging

/** Which routes a single log event should reach. */
enum class LogDestination(
    private val local: Boolean,
    private val remote: Boolean,
) {
    Local(local = true, remote = false),
    Remote(local = false, remote = true),
    LocalAndRemote(local = true, remote = true),
    ;

    /**
     * For example, Local given LogRoute.Remote returns false.
     */
    fun includes(route: LogRoute): Boolean =
        when (route) {
            LogRoute.Local -> local
            LogRoute.Remote -> remote
        }
}
