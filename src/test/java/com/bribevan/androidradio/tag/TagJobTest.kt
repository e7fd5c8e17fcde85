package com.bribevan.androidradio.tag

import android.app.Application
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo.ViewInfoBottomSheetFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.tag.ui.view.TagFragment
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Tag page (job 9): a tag picked in Now Playing's info sheet opens the tag's page on the main screen; the page shows the songs the server tags. */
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
    fun aTagPickedInNowPlayingOpensTheTagPage() {
        connectBrowsing()
        val openNowPlaying = Intent(app, MainLauncherActivity::class.java).setAction(MainLauncherActivity.ACTION_LAUNCH_NOW_PLAYING)
        ActivityScenario.launch<MainLauncherActivity>(openNowPlaying).use { scenario ->
            scenario.onActivity { main ->
                val opened = shadowOf(main).nextStartedActivityForResult
                assertEquals(NowPlayingActivity::class.java.name, opened.intent.component?.className)
                val nowPlaying = Robolectric.buildActivity(NowPlayingActivity::class.java, opened.intent).setup().get()
                // The info sheet's row of the tag "jazz" was tapped: the sheet hands the tag to Now Playing.
                nowPlaying.supportFragmentManager.setFragmentResult(
                    ViewInfoBottomSheetFragment.REQUEST_KEY, bundleOf(ViewInfoBottomSheetFragment.RESULT_TAG to "jazz"),
                )
                assertTrue(nowPlaying.isFinishing)
                shadowOf(main).receiveResult(opened.intent, shadowOf(nowPlaying).resultCode, shadowOf(nowPlaying).resultIntent)

                awaitTexts("jazz", "Blue Note Cafe", "Late Tram") { main.shownPage is TagFragment }
            }
        }
    }
}
