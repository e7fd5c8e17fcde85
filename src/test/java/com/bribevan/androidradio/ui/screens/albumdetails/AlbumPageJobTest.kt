package com.bribevan.androidradio.ui.screens.albumdetails

import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.MyMusicLibraryRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * An album opened through the main activity's routing shows its title, artist and tracks, browsed through the
 * media service; Add to queue queues the album's songs once (a song's, that song); only what is in My Music offers a
 * pin, a song saved from its row at once; the album saved from its page (named by its first song, as Browse > Albums names it) opens from My Music with its songs.
 */
// A screen tall enough for the header and every row: the list composes only the rows on screen.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class AlbumPageJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun shows(vararg texts: String) = compose.idleUntil { shownTexts().containsAll(texts.toList()) }

    private fun tap(text: String) {
        shows(text)
        compose.onAllNodesWithText(text).onFirst().performClick()
    }

    /** The "More" of the album (0) or of its [row]th song, and its sheet. */
    private fun more(row: Int) {
        compose.onAllNodesWithContentDescription(app.getString(R.string.more))[row].performClick()
        shows(app.getString(R.string.add_to_queue))
    }

    @Test
    fun theAlbumPageListsItsTracks() {
        openPage("__ALBUM_ID__/501").use { page ->
            shows("Morning Light", "Sara Vale", "Paper Boats", "Blue Hour")
            page.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is Mp3AlbumFragment) }
        }
    }

    @Test
    fun addToQueueQueuesTheAlbumOnceOrASongAloneAndOnlyWhatIsSavedOffersAPin() {
        openPage("__ALBUM_ID__/1006").use { page ->
            shows("Until Dawn", "Dance Until Dawn", "Golden", "Echoes")
            val connection = GlobalContext.get().get<MusicServiceConnection>()
            val queue = connection.queue
            compose.onAllNodesWithContentDescription(app.getString(R.string.play)).onFirst().performClick()
            // The album's songs, then the suggestions the service appends; paused, as the host's clock moves the songs on.
            compose.idleUntil { queue.value.size > 3 }
            connection.pausePlayback()
            compose.idleUntil { connection.playbackState.value.state == PlaybackStateCompat.STATE_PAUSED }
            val before = queue.value.size
            more(0)
            assertFalse(app.getString(R.string.pin_album) in shownTexts())
            tap(app.getString(R.string.add_to_queue))
            compose.idleUntil { queue.value.size != before }
            assertEquals(before + 3, queue.value.size)
            more(2)
            assertFalse(app.getString(R.string.pin_song) in shownTexts())
            tap(app.getString(R.string.add_to_queue))
            compose.idleUntil { queue.value.size != before + 3 }
            assertEquals(before + 4, queue.value.size)
            // Saved from its row's sheet, the song offers its pin on the same page, once the page has heard of the save.
            more(2)
            tap(app.getString(R.string.action_save_to_my_music))
            lateinit var albumPage: AlbumDetailsViewModel
            page.onActivity { albumPage = it.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.getViewModel() }
            compose.idleUntil { albumPage.state.value.tracks[1].isAddedToMyMusic }
            more(2)
            shows(app.getString(R.string.pin_song))
        }
    }

    @Test
    fun anAlbumSavedFromItsPageOpensFromMyMusicWithItsSongs() {
        openPage("__ALBUM_ID__/1006").use {
            shows("Until Dawn", "Golden")
            more(0)
            tap(app.getString(R.string.action_save_to_my_music))
            compose.idleUntil { runBlocking { GlobalContext.get().get<MyMusicLibraryRepository>().isAlbumAddedToMyMusic("1006") } }
        }
        openPage("__SECTION_MY_MUSIC__").use {
            tap(app.getString(R.string.my_music_albums))
            tap("Until Dawn")
            shows("Dance Until Dawn", "Golden", "Echoes", "Until Dawn")
            // The header names the album's artist over its three songs' rows.
            assertEquals(4, shownTexts().count { it == "Lila Noor" })
            tap("Golden")
            // Played from the saved album: its songs lead the queue.
            val queue = GlobalContext.get().get<MusicServiceConnection>().queue
            compose.idleUntil { queue.value.take(3).map { it.description.mediaId } == listOf("__MP3_ID__/1006", "__MP3_ID__/1007", "__MP3_ID__/1008") }
            assertEquals("Dance Until Dawn", queue.value[0].description.title)
        }
    }
}
