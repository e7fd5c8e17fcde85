package com.bribevan.androidradio.ui.screens.videoplaylist

import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A featured video playlist opened through the main activity's routing shows its title and videos in the server's
 * order, and Play queues them on the playback service.
 */
// A screen tall enough for the header and every row: the list composes only the rows on screen.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class VideoPlaylistJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theVideoPlaylistPageListsItsVideosAndPlaysThem() {
        val videos = listOf("Dance Until Dawn (Video)", "Morning Light (Video)", "Neon Signs (Live)")
        openPage("__VIDEO_PLAYLIST_ID__/v-top").use { page ->
            awaitTexts(*(videos + "Top Videos").toTypedArray())
            page.onActivity { assertEquals(videos, it.visibleTexts().filter { text -> text in videos }) }

            val connection = GlobalContext.get().get<MusicServiceConnection>()
            clickText(RuntimeEnvironment.getApplication().getString(R.string.play))
            idleUntil { connection.queue.value.map { it.description.title.toString() }.take(videos.size) == videos }
        }
    }
}
