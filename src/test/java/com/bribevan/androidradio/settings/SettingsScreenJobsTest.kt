package com.bribevan.androidradio.settings

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.splash.LauncherActivity
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetNotificationSettings
import com.bribevan.domain.usecase.RefreshSubscriptionDetails
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 31 on SettingsActivity's screen: clear recently played, log out to the landing page, content quality (premium gate). */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // No playback or analytics-session service runs here: binding to them fails, as with none installed.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService")
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        logIn(server)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun openSettings(): ActivityScenario<Activity> =
        ActivityScenario.launch(Intent().setClassName(app, "com.bribevan.androidradio.settings.ui.view.SettingsActivity"))

    private fun tap(text: Int, index: Int = 0) {
        compose.onAllNodesWithText(app.getString(text))[index].performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Confirms a dialog (no scrolling list around its buttons). */
    private fun confirm(text: Int) {
        compose.onNodeWithText(app.getString(text)).performClick()
        compose.waitForIdle()
    }

    @Test
    fun clearRecentlyPlayedThenLogOutReturnsToTheLandingPage() {
        val recentlyPlayed = koin.get<RecentlyPlayedLocalDataStore>()
        runBlocking {
            recentlyPlayed.insert(RecentlyPlayedItem("1", Date(), "mp3", "Song", "Artist", true, null, false, false, false))
        }
        openSettings().use {
            tap(R.string.pref_clear_recently_played_title)
            confirm(R.string.remove)
            idleUntil { runBlocking { recentlyPlayed.load(10, false) }.isEmpty() }

            tap(R.string.logout)
            confirm(R.string.yes)
            compose.awaitUntil { !koin.get<PreferenceSettingsManager>().isLoggedIn }
            assertNull(runBlocking { koin.get<GetNotificationSettings>()() })
            // The app restarts from its launcher entry, which shows the landing page.
            var restart: Intent? = null
            compose.awaitUntil { shadowOf(app).nextStartedActivity?.also { restart = it } != null }
            val target = app.packageManager.resolveActivity(restart!!, 0)!!.activityInfo
            assertEquals(LauncherActivity::class.java.name, target.targetActivity ?: target.name)
        }
        ActivityScenario.launch(LauncherActivity::class.java).use { compose.awaitText(app.getString(R.string.landing_page_title)) }
    }

    @Test
    fun aQualityChoiceOpensThePaywallUntilTheServerSaysPremium() {
        val pref = koin.get<PreferenceSettingsManager>()
        openSettings().use {
            tap(R.string.pref_content_quality_title)

            tap(R.string.normal)
            assertEquals(PaywallActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
            assertFalse(pref.useLowQualityAudioStream)

            server.setPremium("sam@example.com", true)
            koin.get<RefreshSubscriptionDetails>()()
            idleUntil { pref.hasRJPremium.value }
            compose.waitForIdle()
            tap(R.string.normal)
            assertTrue(pref.useLowQualityAudioStream)
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }
}
