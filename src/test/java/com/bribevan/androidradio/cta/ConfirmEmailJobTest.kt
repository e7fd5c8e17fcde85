/*
 * Signs up and authenticates a fresh account through the Koin graph against a stub server, so the
 * profile's verify flag starts false. It then hands the confirm-email action to the main screen's
 * MediaBrowseViewModel in the same way a card's button would. The sheet must show the email, and
 * submitting it must lead to the check-your-email text. emailConfirmed then reads the profile
 * again through UserAccountRepository and must report true.
 */
package com.bribevan.androidradio.cta

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.utils.toAction
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CtaActionInfo
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The confirm-email call to action opens its sheet over the main screen, and the server marks the email confirmed. */
@RunWith(RobolectricTestRunner::class)
class ConfirmEmailJobTest {
    /**
     * No activity is launched by the rule itself; it attaches to the scenario that the test
     * starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Not logged in here: the test creates and authenticates its own account so the email starts
     * unconfirmed.
     */
    private val server = startAppServer()
    /**
     * A getter, so each use looks up the global Koin instance that is current at that moment.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /**
     * Fetches the profile fresh on each call; the `!!` fails if no profile is returned.
     */
    private fun emailConfirmed() = runBlocking { koin.get<UserAccountRepository>().getUserProfile()!!.verify }

    @Test
    fun theConfirmEmailCardsActionConfirmsTheEmailOnTheServer() {
        // Signed up and logged in with a password: the email is not confirmed yet.
        runBlocking {
            koin.get<UserAccountRepository>().signup("Sam", EMAIL, "secret1", "sam", false, LocalDate.of(2000, 1, 1), 1)
            // The password must match the one passed to signup just above, or authentication does
            // not return Success.
            assertTrue(koin.get<AuthenticateAccount>()(EMAIL, "secret1") is AuthenticateResult.Success)
        }
        assertFalse(emailConfirmed())
        connectBrowsing()

        ActivityScenario.launch(MainLauncherActivity::class.java).use { main ->
            // What the card's button hands to the main screen.
            main.onActivity { it.getViewModel<MediaBrowseViewModel>().handleAction(CtaActionInfo("confirm_email", email = EMAIL).toAction()!!) }
            // Waits for the sheet to show the email that the action carried.
            compose.awaitText(EMAIL)
            compose.onNodeWithText(app.getString(R.string.button_submit)).performClick()
            compose.awaitText(app.getString(R.string.check_your_email))
        }
        // Checked after the scenario has closed, against the server's current profile.
        assertTrue(emailConfirmed())
    }

    private companion object {
        /**
         * One address is shared by signup, authentication, the action and the on-screen check, so
         * all of them refer to the same account.
         */
        const val EMAIL = "sam@example.com"
    }
}
