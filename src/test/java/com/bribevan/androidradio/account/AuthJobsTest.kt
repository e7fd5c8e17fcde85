/*
 * Exercises the login-code and sign-up view models against a local StubServer, taking them and the
 * preferences from Koin's global context. Each test first creates an account through
 * UserAccountRepository, then drives a view model with actions and reads its state. Results that
 * come from the server are polled with until, while local validation errors are read straight
 * after onAction. setUp points the stored base URL at the stub server and installs a test main
 * dispatcher; tearDown restores the dispatcher and stops the server.
 */
package com.bribevan.androidradio.account

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeAction
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeEvent
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeState
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeViewModel
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Log in with a password and the sign-up form's rules, through the view models the auth screens get from Koin. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    private val server = StubServer().also { it.start(0) }
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        // With this dispatcher the tests read local validation results right after onAction, as
        // the asserts below do.
        setTestMain(UnconfinedTestDispatcher())
        pref = koin.get()
        // This is set before any request, so every call in the tests goes to the stub server.
        pref.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /**
     * Polls check every 20 ms until it holds; withTimeout throws after 10 s, which fails the test.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

    @Test
    fun logInWithAPasswordRefusesAWrongOne() = runBlocking {
        // Signs up through the repository directly, so the account exists on the server before the
        // view model flow starts.
        val signup = koin.get<UserAccountRepository>()
            .signup("Ann", "ann@example.com", "secret1", "ann", false, LocalDate.of(1990, 5, 1), 1)
        assertEquals(SuccessOrErrorResult.Success, signup)
        val viewModel = koin.get<LoginCodeViewModel>()

        // Asking for a code with no e-mail entered is refused locally, and the state stays on the
        // e-mail step.
        viewModel.onAction(LoginCodeAction.RequestCode)
        assertEquals(AuthError.Local(R.string.login_with_code_email_required), (viewModel.state.value as LoginCodeState.EmailEntry).error)
        viewModel.onAction(LoginCodeAction.EmailChanged("ann@example.com"))
        viewModel.onAction(LoginCodeAction.RequestCode)
        // The code request needs the server, so the move to the code step is awaited.
        until { viewModel.state.value is LoginCodeState.CodeEntry }
        // Leaves the code step for password entry, where a wrong password must keep the user
        // logged out.
        viewModel.onAction(LoginCodeAction.SwitchToPassword)
        viewModel.onAction(LoginCodeAction.PasswordChanged("wrong1"))
        viewModel.onAction(LoginCodeAction.VerifyPassword)
        until { (viewModel.state.value as? LoginCodeState.PasswordEntry)?.error != null }
        assertFalse(pref.isLoggedIn)

        viewModel.onAction(LoginCodeAction.PasswordChanged("secret1"))
        viewModel.onAction(LoginCodeAction.VerifyPassword)
        // Success comes as a one-off event on uiEvents rather than as a state, and first()
        // suspends until it arrives.
        assertEquals(LoginCodeEvent.LoggedIn, withTimeout(10_000) { viewModel.uiEvents.first() })
        assertTrue(pref.isLoggedIn)
        assertEquals("ann@example.com", pref.userEmail)
    }

    @Test
    fun signUpRefusesABadEmailAShortPasswordATakenEmailAndATakenUsername() = runBlocking {
        val taken = koin.get<UserAccountRepository>().signup("Cy", "cy@example.com", "secret1", "cyan", false, LocalDate.of(1990, 1, 1), 2)
        assertEquals(SuccessOrErrorResult.Success, taken)
        val viewModel = koin.get<SignUpViewModel>()
        fun error() = viewModel.state.value.error

        viewModel.onAction(SignUpAction.EmailChanged("name@"))
        viewModel.onAction(SignUpAction.EmailSubmitted)
        // The incomplete address is refused locally, before any request.
        assertEquals(AuthError.Local(R.string.sign_up_invalid_email), error())

        viewModel.onAction(SignUpAction.EmailChanged("cy@example.com"))
        viewModel.onAction(SignUpAction.EmailSubmitted)
        // A taken e-mail is only known to the server, so its remote message is awaited.
        until { error() != null }
        assertEquals(AuthError.Remote("This email is already registered"), error())

        viewModel.onAction(SignUpAction.PasswordChanged("12345"))
        viewModel.onAction(SignUpAction.PasswordSubmitted)
        // A five-character password is refused locally.
        assertEquals(AuthError.Local(R.string.sign_up_password_too_short), error())

        // The earlier fields are corrected so that the remaining refusal comes from the taken
        // username.
        viewModel.onAction(SignUpAction.EmailChanged("dee@example.com"))
        viewModel.onAction(SignUpAction.PasswordChanged("secret1"))
        viewModel.onAction(SignUpAction.NameChanged("Dee"))
        viewModel.onAction(SignUpAction.UsernameChanged("cyan"))
        viewModel.onAction(SignUpAction.ProfileSubmitted)
        until { error() != null }
        assertEquals(AuthError.Remote("This username is taken"), error())
        // None of the refusals logged anyone in.
        assertFalse(pref.isLoggedIn)
    }
}
