/*
 * Drives the add-to-playlist view model against a logged-in app server: one page creates a
 * playlist holding one song, and another adds a second song to that playlist and then asks before
 * adding it again. Pages are built from a saved-state handle that carries the media id, and next
 * turns each action into the single event it causes. The test then reads the playlist back from
 * the repository to check what it holds.
 */
package com.bribevan.androidradio.common

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.AddToMyPlaylistActivity
import com.bribevan.androidradio.common.AddToMyPlaylistViewModel.Event
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Add to playlist from a media options menu: a new playlist with the song, then a picked playlist. */
@RunWith(RobolectricTestRunner::class)
class AddToPlaylistJobTest {

    private lateinit var server: StubServer
    /**
     * Read from Koin each time it is used, so it comes from the app set up when the server starts.
     */
    private val playlists get() = GlobalContext.get().get<PlaylistRepository>()

    @Before
    fun setUp() {
        server = startAppServer()
        logIn(server)
    }

    @After
    fun tearDown() = server.stop()

    private fun pageFor(mediaId: String) =
        AddToMyPlaylistViewModel(SavedStateHandle(mapOf(AddToMyPlaylistActivity.EXTRA_MEDIA_ID to mediaId)), playlists)

    /**
     * Collects every event the action causes, waits until there is at least one, and fails if
     * there is more than one.
     */
    private fun AddToMyPlaylistViewModel.next(action: AddToMyPlaylistViewModel.() -> Unit): Event {
        val events = mutableListOf<Event>()
        event.observeForever { events += it }
        action()
        idleUntil { events.isNotEmpty() }
        return events.single()
    }

    @Test
    fun songsGoIntoANewPlaylistAndThenIntoThePickedOneAskingBeforeARepeat() {
        assertEquals(Event.CreateNewPlaylistSuccess, pageFor("__MP3_ID__/1001").next { createPlaylist("Road trip") })

        val page = pageFor("__MP3_ID__/1002")
        var shown: List<MediaItemData> = emptyList()
        page.items.observeForever { shown = it }
        // The page loads the user's playlists on its own, so the test waits until the new one is
        // listed.
        idleUntil { shown.any { it.title == "Road trip" } }
        val roadTrip = shown.single { it.title == "Road trip" }.mediaId

        assertEquals(Event.AddToPlaylistSuccess, page.next { playlistClicked(roadTrip) })
        // A fresh page for the same song and playlist answers with the confirm sheet and does not
        // add it again.
        assertEquals(Event.ShowConfirmBottomSheet(roadTrip), pageFor("__MP3_ID__/1002").next { playlistClicked(roadTrip) })

        // The playlist id is the part of the media id after the last slash; it must hold both
        // songs in the order added, with no repeat.
        val held = runBlocking { playlists.getMp3Playlist(roadTrip.substringAfterLast('/')) }
        assertEquals(listOf(1001L, 1002L), held.items.map { it.id })
    }
}
