
package com.bribevan.core.logging

/*
 * Application-wide logging entry points. Call sites resolve a destination per event:
 *
 *  - [logLocal]  — on-device diagnostics. Default `Debug` priority.
 *  - [logRemote] — events that should also reach remote sinks. Default `Info`.
 *  - [log]       — escape hatch. Caller picks [destination], [priority], and [throwable]
 *    directly.
 *
 * All three forward `tag`, `priority`, and the lazy `message()` to the registered [LogSink]s,
 * filtered by routing + per-sink `isLoggable(priority, tag)`. Sinks own translation to their
 * vendor.
 *
 * The lambda is invoked only when at least one sink accepts the (destination, priority, tag)
 * tuple; when nothing is loggable, no `String` is built and no sink is touched.
 */

fun log(
    destination: LogDestination,
    priority: LogPriority,
    tag: String,
    throwable: Throwable? = null,
    message: () -> String,
) {
    // One iterator is shared on purpose. firstAcceptingSink advances it past the first match, and
    // sendToSinks continues from the next sink, so each sink is checked once. It also walks a
    // snapshot of the registry.
    val iterator = LogSinks.sinks.iterator()
    val first = firstAcceptingSink(iterator, destination, priority, tag) ?: return
    // message() runs exactly once here, and only when at least one sink accepted the event.
    sendToSinks(first, iterator, destination, priority, tag, message(), throwable)
}

fun logLocal(
    tag: String,
    priority: LogPriority = LogPriority.Debug,
    throwable: Throwable? = null,
    message: () -> String,
) {
    val destination = LogDestination.Local
    val iterator = LogSinks.sinks.iterator()
    val first = firstAcceptingSink(iterator, destination, priority, tag) ?: return
    sendToSinks(first, iterator, destination, priority, tag, message(), throwable)
}

fun logRemote(
    tag: String,
    priority: LogPriority = LogPriority.Info,
    throwable: Throwable? = null,
    message: () -> String,
) {
    val destination = LogDestination.LocalAndRemote
    val iterator = LogSinks.sinks.iterator()
    val first = firstAcceptingSink(iterator, destination, priority, tag) ?: return
    sendToSinks(first, iterator, destination, priority, tag, message(), throwable)
}

/**
 * Records a caught-but-suspicious exception for telemetry. Logs it at `Error` to every sink that
 * accepts it, then hands it to remote sinks. Use this for `catch` blocks where the app can
 * continue but which deserve remote monitoring.
 */
fun recordNonFatal(tag: String, throwable: Throwable) {
    // A single snapshot means both loops see the same sinks even if the registry changes
    // meanwhile.
    val sinks = LogSinks.sinks.toList()
    if (sinks.isEmpty()) return

    // With no throwable message the text is just "Non-fatal recorded", without a colon.
    val suffix = throwable.message?.let { ": $it" } ?: ""
    val message = "Non-fatal recorded$suffix"

    for (sink in sinks) {
        if (sink.isLoggable(LogPriority.Error, tag)) {
            sink.log(LogPriority.Error, tag, message, throwable)
        }
    }

    // Delegate to sinks that can proactively record non-fatals (e.g. Crashlytics recordException)
    for (sink in sinks) {
        // This goes to every Remote sink whether or not its isLoggable accepted the Error entry
        // above.
        if (sink.route == LogRoute.Remote) {
            sink.recordNonFatal(tag, throwable)
        }
    }
}

/**
 * Advances [iterator] to the first sink that accepts the (destination, priority, tag) tuple and
 * returns it, or `null` if none does. Avoids allocating a filtered list.
 */
fun firstAcceptingSink(
    iterator: Iterator<LogSink>,
    destination: LogDestination,
    priority: LogPriority,
    tag: String,
): LogSink? {
    for (sink in iterator) {
        if (sink.accepts(destination, priority, tag)) return sink
    }
    return null
}

/**
 * The sink's route must be part of the destination, and the sink must also accept the priority and
 * tag.
 */
private fun LogSink.accepts(destination: LogDestination, priority: LogPriority, tag: String): Boolean =
    destination.includes(route) && isLoggable(priority, tag)

/**
 * Dispatches to [first] then iterates the [remaining] sinks, dispatching only to those that
 * accept the (destination, priority, tag) tuple. Caller has already checked `first`.
 */
fun sendToSinks(
    first: LogSink,
    remaining: Iterator<LogSink>,
    destination: LogDestination,
    priority: LogPriority,
    tag: String,
    message: String,
    throwable: Throwable?,
) {
    // The caller already checked first, so it is logged without checking again.
    first.log(priority, tag, message, throwable)
    for (sink in remaining) {
        if (sink.accepts(destination, priority, tag)) {
            sink.log(priority, tag, message, throwable)
        }
    }
}

/**
 * The entry points callers reach as `Log.x(...)`: the level shorthands (d, i, w, e and their long
 * names) go to the local sinks unless a destination is given, and build the message only when a
 * sink accepts it.
 */
object Log {
    fun firstAcceptingSink(
        iterator: Iterator<LogSink>,
        destination: LogDestination,
        priority: LogPriority,
        tag: String,
    ): LogSink? = com.bribevan.core.logging.firstAcceptingSink(iterator, destination, priority, tag)

    fun sendToSinks(
        first: LogSink,
        remaining: Iterator<LogSink>,
        destination: LogDestination,
        priority: LogPriority,
        tag: String,
        message: String,
        throwable: Throwable?,
    ) = com.bribevan.core.logging.sendToSinks(first, remaining, destination, priority, tag, message, throwable)

    fun recordNonFatal(tag: String, throwable: Throwable) = com.bribevan.core.logging.recordNonFatal(tag, throwable)

    fun trySend(
        priority: LogPriority,
        logDestination: LogDestination,
        tag: String,
        throwable: Throwable? = null,
        message: () -> String,
    ) = log(logDestination, priority, tag, throwable, message)

    fun d(tag: String, message: String) = log(LogDestination.Local, LogPriority.Debug, tag) { message }

    fun d(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Debug, tag, throwable, message)

    fun i(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Info, tag, throwable, message)

    fun w(tag: String, message: String, throwable: Throwable? = null) =
        log(LogDestination.Local, LogPriority.Warn, tag, throwable) { message }

    fun w(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Warn, tag, throwable, message)

    fun e(tag: String, message: String, throwable: Throwable? = null) =
        log(LogDestination.Local, LogPriority.Error, tag, throwable) { message }

    fun debug(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Debug, tag, throwable, message)

    fun warn(tag: String, message: String, throwable: Throwable? = null, destination: LogDestination = LogDestination.Local) =
        log(destination, LogPriority.Warn, tag, throwable) { message }

    fun warn(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Warn, tag, throwable, message)

    fun error(tag: String, destination: LogDestination = LogDestination.Local, throwable: Throwable? = null, message: () -> String) =
        log(destination, LogPriority.Error, tag, throwable, message)
}
