/*
 * Drives the settings screen under Robolectric against a local app server. setUp logs in before
 * any screen opens, and each test starts the settings activity itself. Taps on preference rows and
 * dialog buttons go through the Compose rule. Each test then checks one of three things: the
 * stores it takes from the Koin container, the intents the shadow application records as started,
 * or what the server received. tearDown stops the server that each test instance starts in its
 * field initializer.
 */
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
import com.bribevan.androidradio.backend.repository.SyncedMusicRepository
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.makePremium
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.awaitText
import com.bribevan.androidradio.testing.awaitUntil
import com.bribevan.androidradio.splash.LauncherActivity
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.domain.model.EqualizerPreset
import com.bribevan.domain.model.NormalizeAudioSetting
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import com.bribevan.domain.usecase.GetNotificationSettings
import java.io.File
import java.net.URI
import java.util.Date
import java.util.zip.ZipInputStream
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
import org.robolectric.shadows.ShadowToast

/**
 * On SettingsActivity's screen: clear recently played, log out to the landing page, content quality
 * (premium gate), playback and equalizer, delete downloads, send debug logs, manage subscription.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenJobsTest {
    /**
     * The empty rule launches no activity, so each test opens the screen through ActivityScenario
     * and closes it with use.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    /**
     * A getter, so each access reads the container the running app has set up rather than one
     * captured when the field was built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // No playback or analytics-session service runs here: binding to them fails, as with none installed.
        shadowOf(app).declareActionUnbindable("android.media.browse.MediaBrowserService")
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
        // Logging in here means every screen opened by a test sees a stored session.
        logIn(server)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * An explicit intent by class name; the caller must close the returned scenario.
     */
    private fun openSettings(): ActivityScenario<Activity> =
        ActivityScenario.launch(Intent().setClassName(app, "com.bribevan.androidradio.settings.ui.view.SettingsActivity"))

    /**
     * Resolves the string resource, then delegates to the text overload below.
     */
    private fun tap(text: Int, index: Int = 0) = tap(app.getString(text), index)

    private fun tap(text: String, index: Int = 0) {
        // The index picks among nodes showing the same text, with 0 being the first. The node is
        // scrolled to before the click so that rows below the visible part of the list can be
        // reached.
        compose.onAllNodesWithText(text)[index].performScrollTo().performClick()
        // Waits for idle so the click's effects land before the caller's next assertion.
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
            // One stored item gives the clear action something to remove.
            recentlyPlayed.insert(RecentlyPlayedItem("1", Date(), "mp3", "Song", "Artist", true, null, false, false, false))
        }
        openSettings().use {
            tap(R.string.pref_clear_recently_played_title)
            confirm(R.string.remove)
            // The removal runs asynchronously, so the test polls until a load of up to 10 items
            // comes back empty.
            idleUntil { runBlocking { recentlyPlayed.load(10, false) }.isEmpty() }

            tap(R.string.logout)
            confirm(R.string.yes)
            compose.awaitUntil { !koin.get<PreferenceSettingsManager>().isLoggedIn }
            // After logout the notification settings use case returns null.
            assertNull(runBlocking { koin.get<GetNotificationSettings>()() })
            // The app restarts from its launcher entry, which shows the landing page.
            var restart: Intent? = null
            // nextStartedActivity consumes the recorded intent, so it is captured in restart as
            // soon as one appears.
            compose.awaitUntil { shadowOf(app).nextStartedActivity?.also { restart = it } != null }
            // The intent is resolved because it may name an activity alias. In that case
            // targetActivity holds the real class; otherwise name does.
            val target = app.packageManager.resolveActivity(restart!!, 0)!!.activityInfo
            assertEquals(LauncherActivity::class.java.name, target.targetActivity ?: target.name)
        }
        // Starting the launcher afresh once the settings scenario has closed shows what the
        // restart leads to.
        ActivityScenario.launch(LauncherActivity::class.java).use { compose.awaitText(app.getString(R.string.landing_page_title)) }
    }

    @Test
    fun aQualityChoiceOpensThePaywallUntilTheServerSaysPremium() {
        val pref = koin.get<PreferenceSettingsManager>()
        openSettings().use {
            tap(R.string.pref_content_quality_title)

            tap(R.string.normal)
            // Without premium, the choice starts the paywall and leaves the stored quality flag
            // unchanged.
            assertEquals(PaywallActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
            assertFalse(pref.useLowQualityAudioStream)

            // After the server marks the account premium, the same tap stores the choice.
            makePremium(server)
            compose.waitForIdle()
            tap(R.string.normal)
            assertTrue(pref.useLowQualityAudioStream)
            // Null here means the second tap started no paywall.
            assertNull(shadowOf(app).nextStartedActivity)
        }
    }

    @Test
    fun playbackNormalizationAndAnEqualizerPresetAreStored() {
        val pref = koin.get<GlobalPreferencesRepository>()
        openSettings().use {
            tap(R.string.pref_playback_title)
            tap(R.string.normalize_volume)
            // Tapping the normalize row stores Normal, and tapping the quiet option then replaces
            // it with Quiet.
            assertEquals(NormalizeAudioSetting.Normal, pref.normalizeAudioSetting)
            tap(R.string.quiet)
            assertEquals(NormalizeAudioSetting.Quiet, pref.normalizeAudioSetting)

            tap(R.string.equalizer)
            tap(R.string.eq_preset_rock)
            assertEquals(EqualizerPreset.ROCK, pref.equalizerSettings.preset)
        }
    }

    @Test
    fun deletingDownloadsRemovesTheStoredSongAndItsFile() {
        val synced = koin.get<SyncedMusicRepository>()
        // The download is started before the screen opens, and the test waits up to 30 s until the
        // song counts as synced.
        synced.download("__MP3_ID__/1001", null)
        idleUntil(30_000) { synced.isSynced("__MP3_ID__/1001") }
        // The stored media URI is a file URI, so the downloaded file can be checked on disk.
        val file = File(URI(synced.get("__MP3_ID__/1001")!!.mediaUri))
        assertTrue(file.exists())
        openSettings().use {
            tap(R.string.pref_delete_downloaded_music_title)
            confirm(R.string.remove)
            compose.awaitUntil { !synced.isSynced("__MP3_ID__/1001") }
            // Clearing downloads removes both the synced record and the file itself.
            assertFalse(file.exists())
        }
    }

    @Test
    fun debugLogsAreSentOnceTheHiddenDebugSectionTurnsFileLoggingOn() {
        openSettings().use {
            // Ten taps on the version line show the debug section.
            repeat(10) { tap(app.getString(R.string.settings_app_version, "11.27.0", 485)) }
            // File logging must be on before the line is logged, or the line would not be in the
            // archive.
            tap(R.string.settings_enable_logging)
            Log.i("SettingsScreenJobsTest", LogDestination.Remote) { "a line for the debug log" }
            tap(R.string.settings_send_debug_logs)
            compose.awaitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.settings_debug_logs_sent) }
            // The archive sent is not kept.
            assertTrue(app.cacheDir.listFiles().orEmpty().none { it.name.endsWith(".zip") })
        }
        // The server holds the archive of the log files, not a name of the phone's file.
        val archive = ZipInputStream(server.sessionLogs().single().inputStream())
        // generateSequence stops when nextEntry returns null. readBytes reads only the current
        // entry, so the contents of all entries are joined in order.
        val logged = generateSequence { archive.nextEntry }.joinToString("") { archive.readBytes().decodeToString() }
        // On failure the message shows the whole logged text.
        assertTrue(logged, "a line for the debug log" in logged)
    }

    @Test
    fun aPremiumUserManagesTheSubscriptionTheServerDescribes() {
        makePremium(server)
        openSettings().use {
            tap(R.string.manage_subscription)
            compose.awaitText("You have Premium.")
            compose.onNodeWithText("Manage").performClick()
            // The manage button opens the server's base URL with "subscription" appended.
            assertEquals(server.baseUrl() + "subscription", shadowOf(app).nextStartedActivity?.dataString)
        }
    }
}
