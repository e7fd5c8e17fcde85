/*
 * Checks the sleep timer against the main looper's virtual clock. The timer runs on
 * Dispatchers.Main, which here is Robolectric's paused main looper, so idling that looper for a
 * number of minutes plays out the countdown at once, and `pauses` counts how often it fired.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer

import android.os.Looper
import com.bribevan.androidradio.common.SleepTimer
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The sleep timer's rules (the service's timer behind the sheet's choices): the last choice counts, stop cancels. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerRulesTest {
    private val scope = CoroutineScope(SupervisorJob())
    private var pauses = 0
    /**
     * Each firing only adds one to `pauses`; the test reads that count.
     */
    private val timer = SleepTimer(scope, Dispatchers.Main) { pauses++ }

    @After
    fun stop() = scope.cancel()

    /**
     * Runs every task due within the given minutes, moving the looper's clock forward that far.
     */
    private fun pass(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test
    fun aNewChoiceReplacesThePendingTimerAndStopCancelsIt() {
        timer.start(Duration.ofMinutes(10).toMillis())
        timer.start(Duration.ofMinutes(30).toMillis())
        // After 20 minutes, a still-live 10-minute timer would already have fired, so 0 proves the
        // second start replaced it.
        pass(20)
        assertEquals(0, pauses)
        // The total is now 31 minutes, past the 30-minute timer, so exactly one pause.
        pass(11)
        assertEquals(1, pauses)

        timer.start(Duration.ofMinutes(5).toMillis())
        timer.cancel()
        // The clock runs 10 minutes past the cancelled 5-minute timer and the count stays at 1.
        pass(10)
        assertEquals(1, pauses)
    }
}
