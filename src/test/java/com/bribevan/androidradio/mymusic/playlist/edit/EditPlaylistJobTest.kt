/*
 * Builds EditPlaylistViewModel by hand against the test server and drives it with intents, reading
 * states from its uiState flow and one-off results from uiEvents. Each test creates a playlist
 * through the repository and waits for a Content state. It then sends edits and hands DoneClicked
 * the save input built from the latest matching Content. Finally, it reads the playlist back from
 * the repository. The cover test runs two edit rounds on one playlist, so the second round starts
 * from a saved cover.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.app.Application
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Editing one of my playlists: rename, reorder and remove songs, saved on the server. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class EditPlaylistJobTest {
    /**
     * One server per test instance; setUp logs in to it after the test dispatcher is installed.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        // Installed before logIn and before any view model is built; tearDown resets it.
        setTestMain(UnconfinedTestDispatcher())
        logIn(server)
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /**
     * The media id goes into SavedStateHandle under the com.bribevan.androidradio.ATTR_MEDIA_ID
     * key. The five koin.get() calls resolve the other constructor dependencies by type, and
     * Dispatchers.Unconfined is passed last.
     */
    private fun viewModel(playlistId: String) = EditPlaylistViewModel(
        SavedStateHandle(mapOf("com.bribevan.androidradio.ATTR_MEDIA_ID" to "__MP3_PLAYLIST_ID__/$playlistId")),
        koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), Dispatchers.Unconfined,
    )

    /** The first screen content that [ready] accepts (the state updates off the test thread). */
    private suspend fun EditPlaylistViewModel.content(ready: (EditPlaylistUiState.Content) -> Boolean = { true }) =
        withTimeout(10_000) { uiState.first { it is EditPlaylistUiState.Content && ready(it) } } as EditPlaylistUiState.Content

    @Test
    fun renameReorderAndRemoveAreSavedOnTheServer() = runBlocking {
        val playlists = koin.get<PlaylistRepository>()
        val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(3)
        // Three songs, so one move and one removal each change the saved order in a way the final
        // check can see.
        val created = playlists.createPlaylistWithMp3s("Road trip", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen
        val vm = viewModel(created.playlistId)
        // Waits until all three tracks are present, not just for the first Content.
        val loaded = vm.content { it.tracks.size == 3 }
        assertEquals("Road trip", loaded.playlistName)

        vm.onIntent(EditPlaylistIntent.TitleChanged("Night drive"))
        // Moves the first track to index 2: songs [a, b, c] become [b, c, a], which the next wait
        // checks through the last track's itemKey.
        vm.onIntent(EditPlaylistIntent.MoveTrack(0, 2))
        // Waits for a Content holding both the new title and the move, since each intent may
        // produce its own state.
        val moved = vm.content { it.playlistName == "Night drive" && it.tracks.last().itemKey == loaded.tracks[0].itemKey }
        // Selects the track now first, song b, and deletes it: [b, c, a] leaves [c, a], the order
        // asserted at the end.
        vm.onIntent(EditPlaylistIntent.ToggleSelection(moved.tracks[0].itemKey))
        vm.onIntent(EditPlaylistIntent.DeleteSelectedTracks)
        // The save input comes from the Content with two tracks, so the saved edit includes the
        // deletion.
        vm.onIntent(EditPlaylistIntent.DoneClicked(vm.content { it.tracks.size == 2 }.toSaveInput()))
        // SaveSuccess must be the first event; any earlier event fails the assertEquals.
        assertEquals(EditPlaylistEvent.SaveSuccess, withTimeout(10_000) { vm.uiEvents.first() })

        val saved = playlists.getMp3Playlist(created.playlistId)
        assertEquals("Night drive", saved.playlist.title)
        // Songs are compared by title in the order the repository returns them: [c, a], that is
        // songs[2] then songs[0].
        assertEquals(listOf(songs[2].song, songs[0].song), saved.items.map { it.song })
    }

    /** A cover picked and saved, then on the next edit a photo picked and the cover removed: the playlist has no cover. */
    @Test
    fun removingTheCoverAfterPickingAPhotoSavesNoCover() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Writes a blank 64×48 PNG into the cache dir with javax.imageio and uses its file Uri as
        // the picked photo.
        val photo = File(app.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", it) }.toUri()
        val playlists = koin.get<PlaylistRepository>()
        val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(1)
        val id = (playlists.createPlaylistWithMp3s("Solo", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen).playlistId
        // Round one (remove false) saves the photo as the cover. Round two picks the photo again,
        // then sends RemoveCover, and the saved playlist must then have no custom photo.
        for (remove in listOf(false, true)) {
            // A new view model each round, so the second round loads the playlist as the first one
            // saved it.
            val vm = viewModel(id)
            vm.content()
            vm.onIntent(EditPlaylistIntent.ThumbnailChanged(photo))
            if (remove) vm.onIntent(EditPlaylistIntent.RemoveCover)
            // Waits until the pending removeCover flag matches the round and there are unsaved
            // changes before building the save input.
            vm.onIntent(EditPlaylistIntent.DoneClicked(vm.content { it.pendingChanges.removeCover == remove && it.hasUnsavedChanges }.toSaveInput()))
            assertEquals(EditPlaylistEvent.SaveSuccess, withTimeout(10_000) { vm.uiEvents.first() })
            // customPhoto is true after round one and false after round two.
            assertEquals(!remove, playlists.getMp3Playlist(id).playlist.customPhoto)
        }
    }

    @Test
    fun aBlankNameIsRefusedWithoutARequest() = runBlocking {
        val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(1)
        val created = koin.get<PlaylistRepository>().createPlaylistWithMp3s("Solo", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen
        val vm = viewModel(created.playlistId)
        vm.content()
        // Three spaces make a name that is not empty but blank.
        vm.onIntent(EditPlaylistIntent.TitleChanged("   "))
        vm.onIntent(EditPlaylistIntent.DoneClicked(vm.content { it.playlistName == "   " }.toSaveInput()))
        // The expected event is PlaylistNameRequired, and the title read back from the repository
        // is still the original.
        assertEquals(EditPlaylistEvent.PlaylistNameRequired, withTimeout(10_000) { vm.uiEvents.first() })
        assertEquals("Solo", koin.get<PlaylistRepository>().getMp3Playlist(created.playlistId).playlist.title)
    }
}
