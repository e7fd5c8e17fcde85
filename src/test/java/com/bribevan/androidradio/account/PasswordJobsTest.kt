package com.bribevan.androidradio.account

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.account.ui.viewmodel.ChangePasswordViewModel
import com.bribevan.androidradio.account.ui.viewmodel.ForgotPasswordViewModel
import com.bribevan.androidradio.account.ui.viewmodel.HAS_PASSWORD_KEY
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.dagger.HostInterceptor
import com.bribevan.androidradio.dagger.LocationInterceptor
import com.bribevan.androidradio.dagger.buildApiRetrofit
import com.bribevan.androidradio.dagger.buildOkHttpClient
import com.bribevan.androidradio.settings.ui.model.ConfirmNewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.NewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.OldPwTextChanged
import com.bribevan.androidradio.settings.ui.model.PasswordChanged
import com.bribevan.androidradio.settings.ui.model.SaveClicked
import com.bribevan.androidradio.settings.ui.model.ShowMessage
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.data.repository.LoginRepositoryImpl
import com.bribevan.data.repository.UserAccountRepositoryImpl
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.model.LoginResponse
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.usecase.UpdatePassword
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Forgot and change password against the stub server, over the app's own HTTP client. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordJobsTest {
    private val server = StubServer().also { it.start(0) }
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val json = Json { ignoreUnknownKeys = true }
    private lateinit var pref: PreferenceSettingsManager
    private lateinit var api: BribeVanAPI

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        pref = PreferenceSettingsManager(context, CoroutineScope(Dispatchers.Unconfined), json)
        pref.baseUrl = server.baseUrl()
        val client = buildOkHttpClient(context, HostInterceptor(pref), LocationInterceptor(pref))
        api = buildApiRetrofit(client, pref.baseUrl, json).create(BribeVanAPI::class.java)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    /** Signs up sam@example.com with the password secret1 and keeps the session's device token. */
    private fun signedUpUser(): String = runBlocking {
        val signup = UserAccountRepositoryImpl(api)
            .signup("Sam", "sam@example.com", "secret1", "sam", false, LocalDate.of(2000, 1, 1), 1)
        assertEquals(SuccessOrErrorResult.Success, signup)
        val login = LoginRepositoryImpl(api).login("sam@example.com", "secret1", pref.deviceId)
        pref.updateAccountInfo("sam@example.com", (login as LoginResponse.Success).userId, login.deviceToken)
        "sam@example.com"
    }

    @Test
    fun changePasswordRefusesAWrongCurrentPasswordThenChangesIt() = runBlocking {
        signedUpUser()
        val viewModel = ChangePasswordViewModel(
            SavedStateHandle(mapOf(HAS_PASSWORD_KEY to true)),
            Dispatchers.Main,
            UpdatePassword(UserAccountRepositoryImpl(api), pref),
        )
        fun save(old: String, new: String, confirm: String) {
            viewModel.handleAction(OldPwTextChanged(old))
            viewModel.handleAction(NewPwTextChanged(new))
            viewModel.handleAction(ConfirmNewPwTextChanged(confirm))
            viewModel.handleAction(SaveClicked)
        }

        save("wrong1", "better1", "better1")
        assertEquals(ShowMessage("Current password is incorrect"), withTimeout(10_000) { viewModel.uiEvents.first() })

        save("secret1", "better1", "better1")
        assertEquals(PasswordChanged, withTimeout(10_000) { viewModel.uiEvents.first() })
        assertTrue(LoginRepositoryImpl(api).login("sam@example.com", "better1", pref.deviceId) is LoginResponse.Success)
    }

    @Test
    fun forgotPasswordSendsTheLinkOnlyForAKnownEmail() = runBlocking {
        val email = signedUpUser()
        val viewModel = ForgotPasswordViewModel(context, RJRepository(context, api, Dispatchers.IO))

        viewModel.resetPassword("  ")
        assertEquals(context.getString(com.bribevan.androidradio.R.string.complete_all_fields), viewModel.state.value.errorMessage)

        viewModel.resetPassword("nobody@example.com")
        withTimeout(10_000) { while (viewModel.state.value.isLoading) kotlinx.coroutines.delay(20) }
        assertEquals("No account uses this email", viewModel.state.value.errorMessage)

        viewModel.resetPassword(email)
        assertEquals(ForgotPasswordViewModel.Event.ResetLinkSent, withTimeout(10_000) { viewModel.uiEvents.first() })
    }
}
