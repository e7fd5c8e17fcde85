package com.bribevan.androidradio.reel.player

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Reels: a reel's link, handed to the main screen, opens the reels player on that reel. */
@RunWith(RobolectricTestRunner::class)
class ReelLinkJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Created at construction, so each test instance gets its own server and login.
     */
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun aReelLinkOpensTheReelsPlayerOnThatReel() {
        connectBrowsing()
        val link = Intent(app, MainLauncherActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse("bribevan://story_video/7002"))
        lateinit var opened: Intent
        ActivityScenario.launch<MainLauncherActivity>(link).use { scenario ->
            scenario.onActivity { main ->
                idleUntil { shadowOf(main).peekNextStartedActivity() != null }
                opened = shadowOf(main).nextStartedActivity
            }
        }
        // The intent was captured inside the first scenario and is checked here, after that
        // scenario has closed.
        assertEquals(ReelsPlayerActivity::class.java.name, opened.component?.className)
        // Relaunches with the exact forwarded intent, so the player receives whatever that intent
        // names as the reel to open.
        ActivityScenario.launch<ReelsPlayerActivity>(opened).use { scenario ->
            scenario.onActivity { player -> idleUntil { "Studio day" in player.visibleTexts() } }
        }
    }
}
