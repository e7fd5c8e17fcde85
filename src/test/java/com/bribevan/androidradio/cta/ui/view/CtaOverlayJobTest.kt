/*
 * Logs in against a stub server and refreshes the configs through Koin until CtaRepository holds
 * an overlay. Only then does it launch the main screen and wait for the overlay's texts. One test
 * accepts and expects PaywallActivity among the started activities; the other declines and expects
 * none. Both tests then require the overlay's dialog fragment to be gone and the repository's
 * overlay value to be cleared.
 */
package com.bribevan.androidradio.cta.ui.view

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.CtaRepository
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server config's call-to-action overlay shows over the main screen and goes away when answered. */
@RunWith(RobolectricTestRunner::class)
class CtaOverlayJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started and logged in as each test instance is built.
     */
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** Fetches the server's config as the app's start does, then opens the main screen under its overlay. */
    private fun mainScreenWithOverlay(): ActivityScenario<MainLauncherActivity> {
        // Waiting for the overlay before launching means the main screen starts with the overlay
        // already in the repository.
        koin.get<RefreshConfigs>()()
        idleUntil { koin.get<CtaRepository>().ctaOverlay.value != null }
        connectBrowsing()
        return ActivityScenario.launch<MainLauncherActivity>(MainLauncherActivity::class.java).also {
            // awaitText waits for the title to appear; the two assertExists calls then require
            // both the title and the description to be present.
            compose.awaitText("Try Premium")
            compose.onNodeWithText("Try Premium").assertExists()
            compose.onNodeWithText("Ad-free music, lyrics and downloads").assertExists()
        }
    }

    /**
     * Runs on the main thread, so the fragment lookup sees the activity's current state.
     */
    private fun ActivityScenario<MainLauncherActivity>.assertOverlayClosed() = onActivity {
        assertNull(it.supportFragmentManager.findFragmentByTag(CtaOverlayDialogFragment.TAG))
        assertNull(koin.get<CtaRepository>().ctaOverlay.value)
    }

    @Test
    fun acceptingOpensThePaywallFromTheMainScreen() {
        mainScreenWithOverlay().use { main ->
            compose.onNodeWithText("Try it now").performClick()
            compose.waitForIdle()

            // generateSequence drains the started activities until null, and any stops at the
            // first paywall. awaitUntil repeats this until one appears.
            compose.awaitUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == PaywallActivity::class.java.name } }
            main.assertOverlayClosed()
        }
    }

    @Test
    fun notNowClosesTheOverlay() {
        mainScreenWithOverlay().use { main ->
            compose.onNodeWithText("Not now").performClick()
            compose.waitForIdle()

            main.assertOverlayClosed()
            // Draining the whole queue into a list means an empty list proves that declining
            // started no activity at all.
            assertEquals(emptyList<Any>(), generateSequence { shadowOf(app).nextStartedActivity }.toList())
        }
    }
}
