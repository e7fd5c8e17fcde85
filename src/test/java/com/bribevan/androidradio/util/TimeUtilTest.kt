/*
 * Checks how toReadableText turns a day-count Period into a single rounded unit.
 */
package com.bribevan.androidradio.util

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Period

/**
 * Runs with a plain Application rather than the manifest's, so none of the app's startup runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TimeUtilTest {
    private val resources = ApplicationProvider.getApplicationContext<Context>().resources

    @Test
    fun trialPeriodTextRoundsToYearsMonthsOrDays() {
        // 548 days, about one and a half years, reads as 2 years; 45 days, about one and a half
        // months, reads as 2 months.
        assertEquals("2 years", Period.ofDays(548).toReadableText(resources))
        assertEquals("2 months", Period.ofDays(45).toReadableText(resources))
        assertEquals("1 day", Period.ofDays(1).toReadableText(resources))
    }
}
