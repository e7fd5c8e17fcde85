/*
 * Drives the edit-profile view model from Koin against a stub server by sending it actions and
 * reading its state and one-off events. The test loads the account, checks that a blank name gives
 * a snackbar, saves a new name and user name and reads them back from the server, then deactivates
 * and expects the session to end. Main is swapped for the Unconfined test dispatcher before each
 * test and reset afterwards.
 */
package com.bribevan.androidradio.profile

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivateAccountConfirmed
import com.bribevan.androidradio.profile.ui.viewmodel.DeactivationSuccess
import com.bribevan.androidradio.profile.ui.viewmodel.EditProfileViewModel
import com.bribevan.androidradio.profile.ui.viewmodel.LoadUserInfo
import com.bribevan.androidradio.profile.ui.viewmodel.ProfileSaved
import com.bribevan.androidradio.profile.ui.viewmodel.SaveClicked
import com.bribevan.androidradio.profile.ui.viewmodel.ShowSnackbar
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateName
import com.bribevan.androidradio.profile.ui.viewmodel.UpdateUserName
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.ExperimentalCoroutinesApi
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

/** The edit-profile form's rules (a blank name is refused) and deactivation, through the view model it gets from Koin. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {
    /**
     * Port 0 lets the system choose a free port; the stub stops in tearDown.
     */
    private val server = StubServer().also { it.start(0) }
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val koin get() = GlobalContext.get()
    /**
     * Filled in setUp from Koin; also read at the end to check the logout.
     */
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        // Main is replaced before the view model is fetched from Koin.
        setTestMain(UnconfinedTestDispatcher())
        pref = koin.get()
        // Every request made later goes to the stub server.
        pref.baseUrl = server.baseUrl()
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /** Creates an account, and signs in as it through the emailed code when [signIn] is set. */
    private fun account(name: String, signIn: Boolean = false) = runBlocking {
        val email = "$name@example.com"
        // Sign-up uses a fixed password and birth date; the name serves as both the display name
        // and the user name.
        koin.get<UserAccountRepository>().signup(name, email, "secret1", name, false, LocalDate.of(1990, 1, 1), 1)
        // Without signIn the account only exists on the server, with no session.
        if (signIn) {
            koin.get<RequestLoginCode>()(email)
            // Sends back the code the stub recorded for this email; verification must report
            // Success.
            assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
            // The name is stored as the user name only after verification succeeds.
            pref.username = name
        }
    }

    @Test
    fun editProfileSavesTheNewNameThenDeactivates() = runBlocking {
        // The test needs an active session, so the account is created and signed in.
        account("carol", signIn = true)
        val viewModel = koin.get<EditProfileViewModel>()
        // Loading is started by an action, not by creating the view model.
        viewModel.handleAction(LoadUserInfo)
        // Waits until loading is done and the form holds the sign-up user name "carol".
        withTimeout(10_000) { viewModel.state.first { !it.showLoading && it.form.userName == "carol" } }

        viewModel.handleAction(UpdateName(""))
        // With an empty name, Save must not go through.
        viewModel.handleAction(SaveClicked)
        // The first event after the blank save must be a snackbar, not ProfileSaved.
        assertTrue(withTimeout(10_000) { viewModel.uiEvents.first() } is ShowSnackbar)

        // Both the name and the user name are changed before the second save.
        viewModel.handleAction(UpdateName("Carol King"))
        viewModel.handleAction(UpdateUserName("carolk"))
        viewModel.handleAction(SaveClicked)
        // ProfileSaved is the first event after a valid save.
        assertEquals(ProfileSaved, withTimeout(10_000) { viewModel.uiEvents.first() })
        // Reading the profile from the server proves that both fields were stored there, not only
        // in the form.
        val saved = koin.get<UserAccountRepository>().getUserProfile()!!
        assertEquals("Carol King", saved.name)
        assertEquals("carolk", saved.username)

        // The confirmed action deactivates right away, without asking first.
        viewModel.handleAction(DeactivateAccountConfirmed)
        // first with a predicate skips any events sent before DeactivationSuccess.
        assertEquals(DeactivationSuccess, withTimeout(10_000) { viewModel.uiEvents.first { it == DeactivationSuccess } })
        // After deactivation the preferences no longer report a logged-in user.
        assertFalse(pref.isLoggedIn)
    }
}
