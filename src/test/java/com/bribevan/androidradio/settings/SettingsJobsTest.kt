/*
 * Logs a new account in against a StubServer in setUp, then tests three view models: the
 * notification switch is saved to the server, choosing an app icon switches the launcher alias,
 * and confirm-email rejects an address no account uses. Server replies resume on the main thread,
 * so each wait goes through `await`, which idles the main looper between reads.
 */
package com.bribevan.androidradio.settings

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import com.bribevan.androidradio.cta.ui.ConfirmEmailViewModel
import com.bribevan.androidradio.cta.ui.ConfirmEmailViewState.VerifyingEmailRequest
import com.bribevan.androidradio.launchericon.data.model.AppIconPickerState
import com.bribevan.androidradio.launchericon.ui.LauncherIconViewModel
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsIntent
import com.bribevan.androidradio.settings.ui.viewmodel.NotificationSettingsViewModel
import com.bribevan.domain.model.NotificationSettings
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.GetNotificationSettings
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Notification settings, app icon and the confirm-email refusal, logged in against the server replacement. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * Starting on port 0 lets the server take a free port; `baseUrl()` reports the address
     * actually used.
     */
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()
    private lateinit var pref: PreferenceSettingsManager

    @Before
    fun setUp() {
        pref = koin.get()
        // Set before the signup below, so the requests in setUp go to this test's server.
        pref.baseUrl = server.baseUrl()
        runBlocking {
            koin.get<UserAccountRepository>()
                .signup("Sam", EMAIL, "secret1", "sam", false, LocalDate.of(2000, 1, 1), 1)
            koin.get<RequestLoginCode>()(EMAIL)
            // `!!` fails setUp if the server recorded no code for EMAIL.
            assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(EMAIL, server.lastLoginCode(EMAIL)!!))
        }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Runs the main looper until [read] gives a value (network answers resume on the main thread). */
    private fun <T : Any> await(read: () -> T?): T {
        // The deadline is 10 seconds of wall time from the first call.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Idling delivers any pending main-thread work before each read.
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            // Throws IllegalStateException "timed out" once the deadline passes without a value.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    @Test
    fun notificationSwitchIsSavedOnTheServer() {
        val viewModel = koin.get<NotificationSettingsViewModel>()
        val loaded = await { viewModel.uiState.value.settings }
        // The account starts with music push on, so the change below is a real change.
        assertTrue(loaded.musicPush)

        viewModel.onIntent(NotificationSettingsIntent.MusicPushChanged(false))

        val onServer = await {
            // `takeIf` turns a server answer that still has music push on into null, so the wait
            // continues.
            runBlocking { koin.get<GetNotificationSettings>()() }?.takeIf { !it.musicPush }
        }
        // Only music push changes; the other four settings stay true.
        assertEquals(NotificationSettings(false, true, true, true, true), onServer)
    }

    @Test
    fun choosingAnAppIconSwitchesTheLauncherAlias() {
        val viewModel = koin.get<LauncherIconViewModel>()
        val scope = CoroutineScope(Dispatchers.Main)
        // Keeps a collector running on the main thread so the state keeps updating while the test
        // waits on it.
        scope.launch { viewModel.uiState.collect {} }
        val content = await { viewModel.uiState.value as? AppIconPickerState.Content }
        // `first` fails the test if the picker offers no "OrangeHeadLauncher" icon.
        val orange = content.icons.first { it.id == "OrangeHeadLauncher" }

        viewModel.onChangeIconSelected(orange)

        // Waits until the picker shows the orange icon as selected before checking the package
        // manager.
        await { (viewModel.uiState.value as AppIconPickerState.Content).icons.firstOrNull { it.selected && it.id == orange.id } }
        val context = koin.get<Context>()
        val pm = context.packageManager
        val pkg = context.packageName
        // The chosen alias component is enabled, and the default alias below is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(ComponentName(pkg, "$pkg.OrangeHeadLauncher")))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(ComponentName(pkg, "$pkg.DefaultLauncher")))
    }

    @Test
    fun confirmEmailReportsAnUnknownAddress() {
        // The view model is created for the signed-up address, but a different, unregistered
        // address is submitted.
        val viewModel = koin.get<ConfirmEmailViewModel> { parametersOf(EMAIL) }
        viewModel.onSubmit("nobody@example.com")
        val error = await { viewModel.state.value.request as? VerifyingEmailRequest.Error }
        // Compares the exact error text the view model reports.
        assertEquals("No account uses this email", error.msg)
    }

    private companion object {
        const val EMAIL = "sam@example.com"
    }
}
