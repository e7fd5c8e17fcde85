package com.bribevan.androidradio.ui.screens.videoplaylist

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 15: a featured video playlist's page shows its title and videos in the server's order. */
// A screen tall enough for the header and every row: the list composes only the rows on screen.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class VideoPlaylistJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theVideoPlaylistPageListsItsVideos() {
        connectBrowsing()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        activity.setContent {
            RJAppTheme {
                VideoPlaylistScreen(
                    mediaId = "__VIDEO_PLAYLIST_ID__/v-top",
                    navigateToPaywall = {}, onItemMoreOptionsClicked = {}, play = { _, _, _ -> }, sharePlaylist = {}, onBackPressed = {},
                )
            }
        }

        val videos = listOf("Dance Until Dawn (Video)", "Morning Light (Video)", "Neon Signs (Live)")
        idleUntil { activity.visibleTexts().containsAll(videos + "Top Videos") }
        assertEquals(videos, activity.visibleTexts().filter { it in videos })
    }
}
