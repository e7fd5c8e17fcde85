/*
 * Walks a full sign-up from the launcher's landing page. AuthActivity is built from the intent the
 * launcher started for a result, and the e-mail, password and name/username steps are filled and
 * continued in turn. Birthday and gender are set through their picker wheels, and then the form is
 * submitted. The test checks the stored login and the server's profile before handing
 * AuthActivity's result back to the launcher, which must then start OnboardingActivity.
 */
package com.bribevan.androidradio.account

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.AuthActivity
import com.bribevan.androidradio.onboarding.OnboardingActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.splash.LauncherActivity
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.testing.clickWhenEnabled
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.UserAccountRepository
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** From the app's start: the landing page's Sign up walks the steps, creates the account and goes on to onboarding. */
@RunWith(RobolectricTestRunner::class)
class SignUpScreensJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    /**
     * Taps by string resource and waits for idle, so the next step's nodes exist.
     */
    private fun tap(label: Int) {
        compose.onNodeWithText(app.getString(label)).performClick()
        compose.waitForIdle()
    }

    private fun fill(vararg texts: String) =
        texts.forEachIndexed { i, text -> compose.onAllNodes(hasSetTextAction())[i].performTextReplacement(text) }

    /** Continues to the next step and waits until [label] shows. */
    private fun next(label: Int) {
        // Waits for the next step's label rather than assuming the tap moved on.
        tap(R.string.sign_up_continue)
        compose.awaitText(app.getString(label))
    }

    @Test
    fun signUpWithEmailPasswordProfileBirthdayAndGenderThenOnboarding() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        compose.awaitText(app.getString(R.string.landing_page_title))
        // The landing page's button (its label is written in the layout).
        compose.onNodeWithText("Sign Up").performClick()
        compose.waitForIdle()
        // The launcher's start is only recorded, so AuthActivity is built from that intent by
        // hand.
        val forResult = shadowOf(launcher).nextStartedActivityForResult
        val auth = Robolectric.buildActivity(AuthActivity::class.java, forResult.intent).setup()
        tap(R.string.auth_picker_continue_with_email)

        fill("bea@example.com")
        next(R.string.sign_up_enter_password_title)
        fill("secret1")
        next(R.string.username)
        // The name goes into the first field and the username into the second, in field order.
        fill("Bea", "bea")
        tap(R.string.sign_up_continue)
        // The profile step is done once the submit button's label appears.
        compose.awaitUntil { compose.onAllNodesWithText(app.getString(R.string.sign_up_submit)).fetchSemanticsNodes().isNotEmpty() }

        // Birthday: the year wheel turned well back from this year (a user must be 13 or older), then Done.
        compose.onNodeWithContentDescription(app.getString(R.string.sign_up_birthday)).performClick()
        // The wheels are lists with a scroll-to-index action, and waiting for one confirms that
        // the picker opened.
        compose.awaitUntil { compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        val thisYear = hasAnyDescendant(hasText(LocalDate.now().year.toString()))
        // Picks, among the picker's lists, the one showing this year's number, which is the year
        // wheel.
        val yearWheel = compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().indexOfFirst { thisYear.matches(it) }
        // Each downward swipe scrolls toward earlier years, and the test relies on five swipes to
        // reach an allowed year.
        repeat(5) {
            compose.onAllNodes(hasScrollToIndexAction())[yearWheel].performTouchInput { swipeDown() }
            compose.waitForIdle()
        }
        compose.clickWhenEnabled(app.getString(R.string.profile_settings_done))
        compose.waitForIdle()
        // Gender: the row below the wheel's prompt, then Done.
        compose.onNodeWithContentDescription(app.getString(R.string.sign_up_gender)).performClick()
        compose.awaitUntil { compose.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty() }
        // One upward swipe moves the gender wheel's selection off its prompt.
        compose.onNode(hasScrollToIndexAction()).performTouchInput { swipeUp() }
        // A chosen gender shows as the gender field gaining a state description, which is looked
        // up in the unmerged tree.
        val genderChosen = hasContentDescription(app.getString(R.string.sign_up_gender)) and
            SemanticsMatcher.keyIsDefined(SemanticsProperties.StateDescription)
        compose.awaitUntil { compose.onAllNodes(genderChosen, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        tap(R.string.profile_settings_done)

        tap(R.string.sign_up_submit)
        // Submitting creates the account and finishes AuthActivity.
        compose.awaitUntil { auth.get().isFinishing }
        assertTrue(koin.get<PreferenceSettingsManager>().isLoggedIn)
        // The server's profile must carry the username typed on the profile step.
        assertEquals("bea", runBlocking { koin.get<UserAccountRepository>().getUserProfile() }!!.username)

        val result = shadowOf(auth.get())
        // Hands the auth result to the launcher as if it returned from startActivityForResult.
        shadowOf(launcher).receiveResult(forResult.intent, result.resultCode, result.resultIntent)
        // Drains the started activities until OnboardingActivity appears.
        idleUntil { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == OnboardingActivity::class.java.name } }
    }
}
