package com.bribevan.androidradio.ui.screens.playlist.details

import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A featured playlist opened through the main activity's routing lists its songs; following and un-following it
 * reach the server; Play and Shuffle queue its songs on the playback service and open Now Playing.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailsJobTest {
    private val server = startAppServer().also { logIn(it) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** The playlist as the server now holds it for the logged-in user. */
    private fun playlist() = runBlocking {
        (GlobalContext.get().get<BribeVanAPI>().getMp3Playlist("f-chill") as NetworkResult.Success).data
    }

    @Test
    fun thePlaylistPageListsItsSongsAndFollowingReachesTheServer() {
        openPage("__MP3_PLAYLIST_ID__/f-chill").use {
            awaitTexts("Chill Evening", "Blue Hour", "Late Tram", "Blue Note Cafe", "Moonlit Streets")

            clickText(app.getString(R.string.follow_playlist))
            idleUntil { playlist().following }
            assertEquals(1, playlist().followers)

            clickText(app.getString(R.string.unfollow_playlist))
            idleUntil { !playlist().following }
        }
    }

    @Test
    fun playAndShuffleQueueThePlaylistsSongsAndOpenNowPlaying() {
        val songs = listOf("Blue Hour", "Late Tram", "Blue Note Cafe", "Moonlit Streets")
        openPage("__MP3_PLAYLIST_ID__/f-chill").use {
            awaitTexts(*songs.toTypedArray())
            // The playlist's songs lead the queue (the service appends suggestions after them).
            val connection = GlobalContext.get().get<MusicServiceConnection>()
            val queue = { connection.queue.value.map { it.description.title.toString() }.take(songs.size) }

            clickText(app.getString(R.string.play))
            idleUntil { queue() == songs }
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == NowPlayingActivity::class.java.name })

            // Each tap shuffles anew (a shuffle may keep the playlist's order): a few taps give another order.
            repeat(8) {
                if (queue() == songs) {
                    val before = connection.queue.value
                    clickText(app.getString(R.string.shuffle_songs))
                    idleUntil { connection.queue.value !== before && queue().sorted() == songs.sorted() }
                }
            }
            assertNotEquals(songs, queue())
        }
    }
}
