/*
 * Drives the real launcher and auth screens with a Compose test rule under Robolectric, against
 * the app's test server. setUp creates an account for EMAIL. logInAsksForACode taps through the
 * landing page into AuthActivity, which is built by hand from the intent the launcher started for
 * a result, and it returns once the code step shows. The tests then either enter codes and hand
 * the auth result back to the launcher, or go from the password step to the reset form.
 */
package com.bribevan.androidradio.account

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.AuthActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.splash.LauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * From the app's start: the landing page's Log in opens AuthActivity, the user logs in with the
 * emailed code (the launcher then opens the main screen), or asks for a password reset link.
 */
@RunWith(RobolectricTestRunner::class)
class LoginScreensJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() = runBlocking {
        // The account must exist before a login code can be requested for it.
        val signup = koin.get<UserAccountRepository>().signup("Ann", EMAIL, "secret1", "ann", false, LocalDate.of(1990, 5, 1), 1)
        assertEquals(SuccessOrErrorResult.Success, signup)
    }

    @After
    fun tearDown() = server.stop()

    private fun text(id: Int) = app.getString(id)

    /**
     * Waits for idle after each click, so the next lookup sees the recomposed screen.
     */
    private fun tap(label: String) {
        compose.onNodeWithText(label).performClick()
        compose.waitForIdle()
    }

    /** The landing page's Log in, then the email step: [EMAIL] typed, its code asked for. */
    private fun logInAsksForACode(launcher: LauncherActivity): Pair<ActivityController<AuthActivity>, Intent> {
        compose.awaitText(text(R.string.landing_page_title))
        tap(text(R.string.login))
        // Robolectric only records the startActivityForResult call; its intent is used to build
        // AuthActivity and is kept so the result can be routed back later.
        val forResult = shadowOf(launcher).nextStartedActivityForResult
        assertEquals(AuthActivity::class.java.name, forResult.intent.component?.className)
        val auth = Robolectric.buildActivity(AuthActivity::class.java, forResult.intent).setup()
        tap(text(R.string.auth_picker_continue_with_email))
        // onNode requires exactly one match, so the e-mail step must have a single editable field.
        compose.onNode(hasSetTextAction()).performTextReplacement(EMAIL)
        tap(text(R.string.sign_up_continue))
        // The password-switch label appearing marks that the code step is showing.
        compose.awaitText(text(R.string.login_with_code_switch_to_password))
        return auth to forResult.intent
    }

    @Test
    fun logInWithTheEmailedCodeOpensTheMainScreen() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        val (auth, authIntent) = logInAsksForACode(launcher)

        // Picks a code that surely differs from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        compose.onNode(hasSetTextAction()).performTextReplacement(if (server.lastLoginCode(EMAIL) == "000000") "111111" else "000000")
        tap(text(R.string.login_with_code_continue))
        // The server's refusal message shows, and no session is stored.
        compose.awaitText("This code is not valid")
        assertFalse(koin.get<PreferenceSettingsManager>().isLoggedIn)

        // The code the server actually sent is read back from it.
        compose.onNode(hasSetTextAction()).performTextReplacement(server.lastLoginCode(EMAIL))
        tap(text(R.string.login_with_code_continue))
        // A successful login finishes AuthActivity.
        compose.awaitUntil { auth.get().isFinishing }
        assertTrue(koin.get<PreferenceSettingsManager>().isLoggedIn)

        // The launcher gets the auth screen's answer and opens the main screen.
        val result = shadowOf(auth.get())
        // Gives the launcher the finished activity's result code and data, as onActivityResult
        // would receive them.
        shadowOf(launcher).receiveResult(authIntent, result.resultCode, result.resultIntent)
        // Drains the started activities until one targets MainLauncherActivity.
        idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == MainLauncherActivity::class.java.name } }
    }

    @Test
    fun resetPasswordFromThePasswordStepSendsTheLink() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        logInAsksForACode(launcher)
        // Kept so the check at the end can show that the reset request replaced the last code
        // recorded for EMAIL.
        val codeSent = server.lastLoginCode(EMAIL)

        tap(text(R.string.login_with_code_switch_to_password))
        tap(text(R.string.login_with_code_reset_password))
        compose.awaitText(text(R.string.forgot_password_title))
        // The email typed on the login screen is carried over.
        compose.onNodeWithText(EMAIL).assertExists()
        // Submits the carried-over e-mail unchanged.
        tap(text(R.string.button_submit))

        compose.awaitText(text(R.string.forgot_password_toast_success))
        // The server recorded a new code for this e-mail, and the user is still logged out.
        assertTrue(server.lastLoginCode(EMAIL) != codeSent)
        assertFalse(koin.get<PreferenceSettingsManager>().isLoggedIn)
    }

    private companion object {
        const val EMAIL = "ann@example.com"
    }
}
