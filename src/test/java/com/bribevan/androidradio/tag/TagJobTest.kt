package com.bribevan.androidradio.tag

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.tag.ui.view.TagFragment
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.repeatOne
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Tag page: a tag picked in Now Playing's info sheet (a name the sheet links: the song's artist) opens the
 * tag's page on the main screen; the page shows what the server tags with it.
 */
@RunWith(RobolectricTestRunner::class)
class TagJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun aTagPickedInNowPlayingsInfoSheetOpensTheTagPage() {
        val service = connectBrowsing()
        // What a tap on the song does, through the app's connection; paused, as the server's songs last seconds. Repeat
        // is set to one first, so the song stays the current one until paused (without it, Now Playing once showed the
        // suggested song after it, random order, seed 31).
        val connection = GlobalContext.get().get<MusicServiceConnection>()
        connection.repeatOne()
        connection.playFromMediaId("__MP3_ID__/1009", null)
        idleUntil { connection.nowPlaying.value.description.title?.toString() == "Late Tram" }
        connection.pausePlayback()
        idleUntil { !service.exoPlayer.playWhenReady }

        val openNowPlaying = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_LAUNCH_NOW_PLAYING)
        ActivityScenario.launch<MainLauncherActivity>(openNowPlaying).use { scenario ->
            scenario.onActivity { main ->
                val opened = shadowOf(main).nextStartedActivityForResult
                assertEquals(NowPlayingActivity::class.java.name, opened.intent.component?.className)
                val nowPlaying = Robolectric.buildActivity(NowPlayingActivity::class.java, opened.intent).setup().get()
                clickText(app.getString(R.string.content_description_more))
                clickText(app.getString(R.string.action_view_info))
                awaitTexts(app.getString(R.string.artist), "Late Tram")
                clickText("Kian Bright")
                assertTrue(nowPlaying.isFinishing)
                shadowOf(main).receiveResult(opened.intent, shadowOf(nowPlaying).resultCode, shadowOf(nowPlaying).resultIntent)

                awaitTexts("Kian Bright", "Blue Note Cafe", "Late Tram") { main.shownPage is TagFragment }
            }
        }
    }
}
