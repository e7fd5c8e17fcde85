/*
 * Drives the main screen through Compose test APIs while ActivityScenario supplies the activity,
 * against a stub server logged into as each test instance is built. launchMain binds browsing,
 * starts MainLauncherActivity and waits until home's "New Music" shows. waitForTexts alternates
 * Compose idling with advancing the main looper's clock until every wanted text shows or ten
 * seconds pass. shown reads the fragment in the main container. One test opens the My Music tab
 * and the other scrolls home to an album and opens it.
 */
package com.bribevan.androidradio.main

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.MyMusicFragment
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.albumdetails.Mp3AlbumFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen a logged-in user reaches: its My Music tab, and a page opened from home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class MainScreenJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new instance per test, so each test gets a fresh server and login.
     */
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** The main screen, its browsing connection bound to the app's MusicLibraryService. */
    private fun launchMain(): ActivityScenario<MainLauncherActivity> =
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java).also { connectBrowsing() })
            .also { it.waitForTexts("New Music") }

    /** Waits until the screen shows [texts]; here the Compose rule drives the screens' frames. */
    private fun ActivityScenario<MainLauncherActivity>.waitForTexts(vararg texts: String) {
        // A ten-second deadline in wall-clock time, checked after each failed look.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // Lets Compose finish pending frames before the texts are read.
            compose.waitForIdle()
            var shown = false
            // onActivity runs on the main thread, so the result is carried out in a local var.
            onActivity { shown = it.visibleTexts().containsAll(texts.asList()) }
            if (shown) return
            // Past the deadline this throws IllegalStateException naming the awaited texts.
            check(System.currentTimeMillis() < end) { "Timed out waiting for ${texts.asList()}" }
            // The screens' delays (the search's debounce) run on the main looper, whose clock moves only when told.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /**
     * Yields null when no fragment fills the container.
     */
    private fun ActivityScenario<MainLauncherActivity>.shown() = run {
        var fragment: Any? = null
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        fragment
    }

    @Test
    fun theMyMusicTabShowsTheLibrarySections() {
        launchMain().use { scenario ->
            compose.onNodeWithText(app.getString(R.string.tab_mymusic)).performClick()
            // The tab switch completes before the fragment check.
            compose.waitForIdle()
            assertTrue(scenario.shown() is MyMusicFragment)
            // The section labels load after the fragment appears, so they are awaited separately.
            scenario.waitForTexts(app.getString(R.string.my_music_playlists), app.getString(R.string.my_music_songs))
        }
    }

    @Test
    fun anAlbumOnHomeOpensItsPage() {
        launchMain().use { scenario ->
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("Until Dawn"))
            compose.onNodeWithText("Until Dawn").performClick()
            // The album page shows its title and two of its songs before the fragment type is
            // checked.
            scenario.waitForTexts("Dance Until Dawn", "Golden", "Echoes")
            assertTrue(scenario.shown() is Mp3AlbumFragment)
        }
    }
}
