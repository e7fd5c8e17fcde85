/*
 * Opens a redeem link on the main screen, finds the redeem activity that it starts, submits the
 * code there and waits for the server's answer. The same code is sent twice, and the second answer
 * must be the already-used message. A logged-in app server is started for each test, and browsing
 * is disconnected and the server stopped after it.
 */
package com.bribevan.androidradio.billing

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.redeem.SubscriptionRedeemActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A premium redeem link opens the redeem screen from the main screen, and the server takes the code once. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionRedeemJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** Opens bribevan://redeem/[code] on the main screen, submits it on the redeem screen that starts, and waits for [answer]. */
    private fun redeem(code: String, answer: String) {
        connectBrowsing()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("bribevan://redeem/$code"), app, MainLauncherActivity::class.java)
        // The main screen only has to route the link, so it is closed at once and the started
        // intent is read back below.
        ActivityScenario.launch<MainLauncherActivity>(link).close()
        // Takes started intents one at a time until the redeem screen's; if none is left, first
        // throws and the test fails.
        val redeemScreen = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == SubscriptionRedeemActivity::class.java.name }
        ActivityScenario.launch<SubscriptionRedeemActivity>(redeemScreen).use {
            // Waits for the submit button to appear before pressing it, since the click can't
            // reach a node that isn't shown yet.
            compose.awaitText(app.getString(R.string.button_submit))
            compose.onNodeWithText(app.getString(R.string.button_submit)).performClick()
            compose.awaitText(answer)
        }
    }

    @Test
    fun aRedeemLinkOpensTheRedeemScreenAndTheServerTakesTheCodeOnce() {
        // The first submit of a code is accepted and shows the redeemed message.
        redeem("WNTR-GIFT-2026", app.getString(R.string.redeemed))
        // The same code again gets the server's already-used message.
        redeem("WNTR-GIFT-2026", "This code was already used")
    }
}
