/*
 * Shows the premium content sheet on a bare AppCompatActivity host and presses Get Premium; the
 * press must start the paywall activity, dismiss the sheet and leave the account without premium.
 * A local app server is started for each test and stopped after it, and the user logs in against
 * it before the host activity is built.
 */
package com.bribevan.androidradio.billing

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The premium content sheet a locked item opens: Get Premium leads to the paywall, and nobody becomes premium. */
@RunWith(RobolectricTestRunner::class)
class PremiumContentSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun getPremiumOpensThePaywallAndTheUserStaysUnpaid() {
        logIn(server)
        // A plain activity taken through its whole setup is enough to host the sheet through its
        // fragment manager.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        // "Episode 42" and "Example Show" are the two titles the sheet is given, the first of
        // which the next line looks for; the last argument is null.
        PremiumContentSheetFragment.show(host.supportFragmentManager, "Episode 42", "Example Show", null)
        compose.onNodeWithText("Episode 42").assertExists()
        compose.onNodeWithText(app.getString(R.string.button_get_premium)).performClick()
        // Waits for the click to be handled before checking which activity was started.
        compose.waitForIdle()

        assertEquals(PaywallActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        // The sheet was shown under the tag "PremiumContentSheet", so finding nothing under it
        // means it was dismissed.
        assertNull(host.supportFragmentManager.findFragmentByTag("PremiumContentSheet"))
        assertFalse(GlobalContext.get().get<PreferenceSettingsManager>().hasRJPremium.value)
    }
}
