package com.bribevan.core.logging

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Process-wide registry of [LogSink]s. The logging functions read from this list on every call.
 *
 * Thread-safe via [CopyOnWriteArrayList].
 */
object LogSinks {
    /**
     * Iterators are snapshots, so registering or removing a sink during a log call does not throw.
     * Each change copies the array.
     */
    val sinks: MutableList<LogSink> = CopyOnWriteArrayList()
}
