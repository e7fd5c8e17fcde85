package com.bribevan.androidradio.billing

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.makePremium
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.usecase.RefreshConfigs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The paywall the main screen opens lists the server's offers; its purchase button reaches the billing
 * client, which finds no store (an error shows) and the user stays free; once the server makes the account premium
 * (the test's own call), settings manage the subscription.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()
    private val pref get() = koin.get<PreferenceSettingsManager>()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** The paywall as the main screen opens it for the __SUBSCRIPTION__ page. */
    private fun openPaywall(): ActivityScenario<PaywallActivity> {
        connectBrowsing()
        val page = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_GO_TO_PAGE)
            .putExtra(MainLauncherActivity.EXTRA_MEDIA_ID, "__SUBSCRIPTION__")
        ActivityScenario.launch<MainLauncherActivity>(page).close()
        val paywall = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == PaywallActivity::class.java.name }
        return ActivityScenario.launch(paywall)
    }

    @Test
    fun thePaywallListsTheServersOfferThenAPremiumAccountManagesItsSubscription() {
        // The server's offers, as the app's start fetches them.
        koin.get<RefreshConfigs>()()
        idleUntil { runBlocking { pref.subscriptionOffersFlow.first() }.isNotEmpty() }

        openPaywall().use {
            compose.awaitText("Ad-free music, lyrics and downloads")
            compose.onNode(hasText("Get Premium") and hasClickAction()).performClick()
            compose.awaitText("Something went wrong.")
            assertFalse(pref.hasRJPremium.value)
        }

        makePremium(server)
        // Settings now offers to manage the subscription, as the server describes it.
        ActivityScenario.launch<Activity>(Intent().setClassName(app, "com.bribevan.androidradio.settings.ui.view.SettingsActivity")).use {
            compose.onNodeWithText(app.getString(R.string.manage_subscription)).performScrollTo().performClick()
            compose.awaitText("You have Premium.")
        }
    }
}
