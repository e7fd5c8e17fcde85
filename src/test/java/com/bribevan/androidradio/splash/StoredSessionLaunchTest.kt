/*
 * Runs the launch path for a stored session the server accepts. The account is marked premium on
 * the server after login, and the launcher runs until it records its next activity, which must be
 * the main screen. The test checks that the session resumer ran and that the premium flag reaches
 * preferences. It then connects browsing and launches the recorded intent to find the home tab's
 * sections. tearDown disconnects browsing before stopping the server.
 */
package com.bribevan.androidradio.splash

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.main.home.HomeFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A stored session the server accepts takes the launcher to the main screen, home tab with its sections; the
 * refresh after the resume brings the subscription the server gave the account meanwhile.
 */
@RunWith(RobolectricTestRunner::class)
class StoredSessionLaunchTest {
    private val server = startAppServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun storedSessionLaunchReachesTheHomeTab() {
        logIn(server)
        // Premium is granted only after login, so the flag can only arrive through the refresh
        // that follows the resume.
        server.setPremium("sam@example.com", true)
        ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
            scenario.onActivity { idleUntil { shadowOf(app).peekNextStartedActivity() != null } }
        }
        // Consumes the intent the launcher recorded so it can be launched below.
        val main = shadowOf(app).nextStartedActivity
        assertTrue(GlobalContext.get().get<SessionResumer>().hasResumed)
        // The refresh is asynchronous, so the test polls until the premium flag turns true.
        idleUntil { GlobalContext.get().get<PreferenceSettingsManager>().hasRJPremium.value }
        // Browsing is connected before the main screen starts, since its home sections come
        // through it.
        connectBrowsing()
        assertEquals(MainLauncherActivity::class.java.name, main.component?.className)
        ActivityScenario.launch<MainLauncherActivity>(main).use { scenario ->
            scenario.onActivity { activity ->
                idleUntil { "New Music" in activity.visibleTexts() }
                // Home is the fragment shown in the container.
                assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeFragment)
            }
        }
    }
}
