package com.bribevan.androidradio.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.reel.player.ReelsPlayerActivity
import com.bribevan.androidradio.splash.LauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.playlist.details.PlaylistDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A link opened from outside the app (ACTION_VIEW on the launcher, with a stored session) reaches the
 * main screen, which opens the page the link names: app links directly, web links through the server's
 * deep_link resolution (a shared reel opens the reels player).
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class DeepLinkJobTest {
    private val server = startAppServer().also { logIn(it) }
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** Opens [link] as the system does and returns the main screen's intent that the launcher forwards it in. */
    private fun forwardedToMain(link: String): Intent {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, LauncherActivity::class.java)
        ActivityScenario.launch<LauncherActivity>(view).use { scenario ->
            scenario.onActivity { idleUntil { shadowOf(app).peekNextStartedActivity() != null } }
        }
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainLauncherActivity::class.java.name, main.component?.className)
        assertEquals(Intent.ACTION_VIEW to link, main.action to main.dataString)
        connectBrowsing()
        return main
    }

    /** Opens [link] as the system does and checks that the main screen it forwards to shows [title]. */
    private fun openLink(link: String, title: String): Class<*> {
        var page: Class<*>? = null
        ActivityScenario.launch<MainLauncherActivity>(forwardedToMain(link)).use { scenario ->
            scenario.onActivity { activity ->
                idleUntil { title in activity.visibleTexts() }
                page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.javaClass
            }
        }
        return page!!
    }

    @Test
    fun anAppLinkOpensItsPage() {
        assertEquals(ArtistPageFragment::class.java, openLink("bribevan://artist/Sara%20Vale", "Sara Vale"))
    }

    @Test
    fun aSharedWebLinkIsResolvedByTheServer() {
        val page = openLink("https://bribevan.com/playlist/mp3/f-chill?sid=a1b2", "Chill Evening")
        assertEquals(PlaylistDetailsFragment::class.java, page)
    }

    @Test
    fun aSharedReelLinkIsResolvedByTheServerAndPlaysTheReel() {
        ActivityScenario.launch<MainLauncherActivity>(forwardedToMain("https://bribevan.com/reel/7002")).use { scenario ->
            scenario.onActivity { idleUntil { shadowOf(app).peekNextStartedActivity() != null } }
        }
        val player = shadowOf(app).nextStartedActivity
        assertEquals(ReelsPlayerActivity::class.java.name, player.component?.className)
        ActivityScenario.launch<ReelsPlayerActivity>(player).use { scenario ->
            scenario.onActivity { idleUntil { "Studio day" in it.visibleTexts() } }
        }
    }
}
