/*
 * Tests the password-change screen reached from edit profile, and the forgot-password view model,
 * against the app's test server. The server is started and logIn is run as each test instance is
 * built. save fills the three password fields in order and taps Save once the last field holds the
 * whole confirmation. shows scans the semantics tree for an exact text, and canLogIn confirms a
 * change by logging in again through LoginRepository.
 */
package com.bribevan.androidradio.account

import android.app.Activity
import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.view.ChangePasswordActivity
import com.bribevan.androidradio.account.ui.viewmodel.ForgotPasswordViewModel
import com.bribevan.androidradio.profile.ui.view.EditProfileActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.click
import com.bribevan.androidradio.testing.clickableWithText
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.semanticsNodes
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.textFields
import com.bribevan.androidradio.testing.type
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.LoginRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Change the password from the edit-profile screen; the forgot-password form's refusals. */
@RunWith(RobolectricTestRunner::class)
class PasswordJobsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    private fun canLogIn(password: String) = runBlocking {
        // Logs in directly with the stored device id; the result is true only for
        // LoginResponse.Success.
        koin.get<LoginRepository>().login(EMAIL, password, koin.get<PreferenceSettingsManager>().deviceId) is LoginResponse.Success
    }

    private fun Activity.save(current: String, new: String, confirm: String) {
        // Fields are filled by index as current, new and confirm, so all three must exist first.
        idleUntil { textFields().size == 3 }
        listOf(current, new, confirm).forEachIndexed { i, text -> textFields()[i].type(text) }
        // Password fields show their text masked.
        idleUntil { textFields().last().config.getOrNull(SemanticsProperties.EditableText)?.length == confirm.length }
        clickableWithText(getString(R.string.save))!!.click()
    }

    private fun Activity.shows(text: String) =
        semanticsNodes().any { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    @Test
    fun changePasswordFromEditProfileRefusesAWrongCurrentPasswordThenSavesTheNewOne() {
        val editProfile = Robolectric.buildActivity(EditProfileActivity::class.java).setup()
        // Edit profile needs time before its Change password entry is clickable, hence the longer
        // wait.
        idleUntil(30_000) { editProfile.get().clickableWithText(app.getString(R.string.change_password)) != null }
        editProfile.get().clickableWithText(app.getString(R.string.change_password))!!.click()
        var forResult: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Captures the started-for-result intent as soon as one is recorded.
        idleUntil { shadowOf(editProfile.get()).nextStartedActivityForResult?.also { forResult = it } != null }
        assertEquals(ChangePasswordActivity::class.java.name, forResult!!.intent.component?.className)

        // Built from the recorded intent, because Robolectric does not start it.
        val changePassword = Robolectric.buildActivity(ChangePasswordActivity::class.java, forResult!!.intent).setup().get()
        // A wrong current password must be refused with the server's message.
        changePassword.save("wrong1", "better1", "better1")
        idleUntil { changePassword.shows("Current password is incorrect") }

        changePassword.save("secret1", "better1", "better1")
        idleUntil { changePassword.isFinishing }
        // Success finishes the screen with RESULT_OK, and the new password then works for a fresh
        // login.
        assertEquals(Activity.RESULT_OK, shadowOf(changePassword).resultCode)
        assertTrue(canLogIn("better1"))
    }

    @Test
    fun forgotPasswordRefusesABlankAndAnUnknownEmail() {
        val viewModel = koin.get<ForgotPasswordViewModel>()

        // A blank e-mail is refused locally with the generic missing-fields message.
        viewModel.resetPassword("  ")
        assertEquals(app.getString(R.string.complete_all_fields), viewModel.state.value.errorMessage)

        viewModel.resetPassword("nobody@example.com")
        // An unknown e-mail needs the server, so the test waits until loading ends before reading
        // the error.
        idleUntil { !viewModel.state.value.isLoading }
        assertEquals("No account uses this email", viewModel.state.value.errorMessage)
    }

    private companion object {
        const val EMAIL = "sam@example.com"
    }
}
