/*
 * Registers two recording sinks in the shared LogSinks list: a local one that takes Debug and up,
 * and a remote one that takes Warn and up. Tests then call Log and read back what each sink
 * received.
 */
package com.bribevan.core.logging

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class LogTest {
    /**
     * Accepts a priority only at or above its minimum, and records each line as "priority tag
     * message".
     */
    private class RecordingSink(override val route: LogRoute, private val minimum: LogPriority) : LogSink {
        val lines = mutableListOf<String>()
        val nonFatals = mutableListOf<Throwable>()

        override fun isLoggable(priority: LogPriority, tag: String) = priority >= minimum

        override fun log(priority: LogPriority, tag: String, message: String, throwable: Throwable?) {
            lines += "$priority $tag $message"
        }

        override fun recordNonFatal(tag: String, throwable: Throwable) {
            nonFatals += throwable
        }
    }

    private val local = RecordingSink(LogRoute.Local, LogPriority.Debug)
    private val remote = RecordingSink(LogRoute.Remote, LogPriority.Warn)

    /**
     * Each test's instance adds its own pair of sinks, and tearDown removes them so the shared
     * list doesn't grow from test to test.
     */
    init {
        LogSinks.sinks += listOf(local, remote)
    }

    @After
    fun tearDown() {
        LogSinks.sinks -= listOf(local, remote)
    }

    @Test
    fun eventsReachOnlyTheSinksOfTheirDestinationAndPriority() {
        Log.d("T") { "local only" }
        Log.warn("T", destination = LogDestination.LocalAndRemote) { "both" }
        // Info reaches the local sink but falls below the remote sink's Warn minimum, so it is
        // recorded locally only.
        Log.i("T", LogDestination.LocalAndRemote) { "below remote minimum" }
        assertEquals(listOf("Debug T local only", "Warn T both", "Info T below remote minimum"), local.lines)
        assertEquals(listOf("Warn T both"), remote.lines)
    }

    @Test
    fun messageIsNotBuiltWhenNoSinkAccepts() {
        var built = false
        // Verbose is below the local sink's Debug minimum, and the remote sink is outside the
        // destination, so the message lambda must never run.
        Log.trySend(LogPriority.Verbose, logDestination = LogDestination.Local, "T") { built = true; "x" }
        assertFalse(built)
    }

    @Test
    fun nonFatalGoesToRemoteSinks() {
        val error = IllegalStateException("boom")
        Log.recordNonFatal("T", error)
        assertEquals(listOf(error), remote.nonFatals)
        // The local sink also gets the error as an Error line, with the exception's message after
        // the "Non-fatal recorded: " prefix.
        assertEquals(listOf("Error T Non-fatal recorded: boom"), local.lines)
    }
}
