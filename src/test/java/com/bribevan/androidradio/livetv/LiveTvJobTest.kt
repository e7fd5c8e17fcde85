/*
 * Checks the live TV path against the stub server. Refreshing the app configuration stores a
 * channel URL in PreferenceSettingsManager.liveTvUrl, the Browse tab's Watch now starts
 * LiveTVActivity, and that screen plays the URL. The first test takes the started intent from the
 * main activity's shadow, asserts its target, and launches LiveTVActivity with it by hand. The
 * second empties the stored URL and only creates the screen, which must already be finishing. Each
 * test instance builds its own server and preference object, and tearDown disconnects browsing
 * before stopping the server.
 */
package com.bribevan.androidradio.livetv

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.main.browse.BrowseFragment
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.bribevan.domain.usecase.RefreshConfigs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Live TV: "Watch now" on the Browse tab plays the channel the server's app configuration names on the live TV screen. */
// Tall enough for the whole Browse page, live TV's row last: its list lays out only the rows on screen.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class LiveTvJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer()
    /**
     * The preference object resolved from Koin, so the tests can both watch and overwrite the
     * configured channel.
     */
    private val pref = GlobalContext.get().get<PreferenceSettingsManager>()

    @Before
    fun setUp() {
        // Robolectric's binding to this service then returns false instead of connecting.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"))
    }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun watchNowOnTheBrowseTabPlaysTheConfiguredChannel() {
        logIn(server)
        // The refresh may store the URL after invoke returns, so the next line waits for it.
        GlobalContext.get().get<RefreshConfigs>().invoke()
        idleUntil { pref.liveTvUrl.isNotEmpty() }
        // The URL must be absolute and point at the stub server's channel file.
        assertTrue(pref.liveTvUrl.startsWith("http") && pref.liveTvUrl.endsWith("media/tv/1.wav"))

        // Browsing is bound before the main screen launches, so its Browse page can load.
        connectBrowsing()
        lateinit var opened: Intent
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java)).use { scenario ->
            scenario.onActivity { main ->
                clickText(app.getString(R.string.tab_browse))
                // Waits both for the Watch now text and for the Browse page to fill the screen.
                awaitTexts(app.getString(R.string.watch_now)) { main.shownPage is BrowseFragment }
                clickText(app.getString(R.string.watch_now))
                // Robolectric records the intent rather than starting the activity; this reads and
                // removes it.
                opened = shadowOf(main).nextStartedActivity
            }
        }
        // A null component yields null here, so an implicit intent fails the assertion.
        assertEquals(LiveTVActivity::class.java.name, opened.component?.className)

        lateinit var screen: LiveTVActivity
        ActivityScenario.launch<LiveTVActivity>(opened).onActivity { screen = it }
        // The player is attached after the screen starts, so the !! below runs only once it
        // exists.
        idleUntil { screen.window.decorView.playerView()?.player != null }
        val player = screen.window.decorView.playerView()!!.player!!
        // The playing item's URI must be the stored URL, character for character.
        assertEquals(pref.liveTvUrl, player.currentMediaItem?.localConfiguration?.uri.toString())
        // playWhenReady true means playback starts as soon as media is ready.
        assertTrue(player.playWhenReady)
    }

    /** The video surface the screen shows its player in. */
    private fun View.playerView(): StyledPlayerView? = when (this) {
        is StyledPlayerView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).playerView() }
        else -> null
    }

    @Test
    fun withoutAChannelTheScreenCloses() {
        // The app's start refreshes the configuration too, and the two refreshes land in either order: the channel is
        // cleared until neither sets it again.
        GlobalContext.get().get<RefreshConfigs>().invoke()
        idleUntil { pref.liveTvUrl.isNotEmpty() }
        while (pref.liveTvUrl.isNotEmpty()) {
            pref.liveTvUrl = ""
            // The pause gives the other refresh time to land before the URL is checked again.
            Thread.sleep(500)
        }
        // Only onCreate runs, so the screen must decide to finish from the empty URL alone.
        val screen = Robolectric.buildActivity(LiveTVActivity::class.java, LiveTVActivity.getIntent(app)).create().get()
        assertTrue(screen.isFinishing)
    }
}
