/*
 * Launches LauncherActivity with no session and with a session the server refuses. Both cases must
 * end on the launcher's own landing page: the test polls until its title is shown, and no further
 * activity may be recorded as started.
 */
package com.bribevan.androidradio.splash

import android.app.Application
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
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

/** The app's start under RJApplication: the launcher routes on the stored session. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val server = startAppServer()
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = server.stop()

    @Test
    fun loggedOutLaunchShowsTheLandingPage() {
        ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
            scenario.onActivity { launcher ->
                idleUntil { app.getString(R.string.landing_page_title) in launcher.visibleTexts() }
                assertTrue(app.getString(R.string.login) in launcher.visibleTexts())
            }
        }
        // Null means the launcher started no other activity.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aStoredTokenTheServerRejectsShowsTheLandingPage() {
        // Logs in, then replaces the stored device token with one the server rejects.
        logIn(server)
        val pref = GlobalContext.get().get<PreferenceSettingsManager>()
        pref.updateDeviceToken("revoked-elsewhere")
        ActivityScenario.launch(LauncherActivity::class.java).use { scenario ->
            scenario.onActivity { launcher -> idleUntil { app.getString(R.string.landing_page_title) in launcher.visibleTexts() } }
        }
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // The rejected token is also cleared from preferences.
        assertEquals(null, pref.deviceToken)
    }
}
