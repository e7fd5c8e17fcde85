package com.bribevan.androidradio.mymusic.playlist.details

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** One of my playlists opened on its page: the page shows its title and its songs in order; deleting it leaves the page. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MyPlaylistDetailsJobTest {
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    init {
        Dispatchers.setMain(UnconfinedTestDispatcher())
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    private fun page(playlistId: String) = MyPlaylistDetailsViewModel(
        SavedStateHandle(mapOf("com.bribevan.androidradio.ATTR_MEDIA_ID" to "__MP3_PLAYLIST_ID__/$playlistId")),
        koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), koin.get(),
    )

    private suspend fun playlistOfThreeSongs(): Pair<String, List<String>> {
        logIn(server)
        val songs = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(3)
        val created = koin.get<PlaylistRepository>().createPlaylistWithMp3s("Road trip", songs.map { it.id }) as CreatePlaylistResult.ReadyToOpen
        return created.playlistId to songs.map { it.song }
    }

    @Test
    fun pageShowsThePlaylistSongs() = runBlocking {
        val (playlistId, songs) = playlistOfThreeSongs()
        val content = withTimeout(10_000) {
            page(playlistId).uiState.first { it is MyPlaylistDetailsUiState.Content }
        } as MyPlaylistDetailsUiState.Content

        assertEquals("Road trip", content.title)
        assertEquals(songs, content.tracks.map { it.item.title })
    }

    @Test
    fun confirmedDeleteRemovesThePlaylistAndLeavesThePage() = runBlocking {
        val (playlistId, _) = playlistOfThreeSongs()
        val vm = page(playlistId)
        withTimeout(10_000) { vm.uiState.first { it is MyPlaylistDetailsUiState.Content } }

        vm.onIntent(MyPlaylistDetailsIntent.DeletePlaylistConfirmed)
        assertEquals(MyPlaylistDetailsEvent.DeleteSuccess, withTimeout(10_000) { vm.uiEvents.first() })
        val mine = withTimeout(10_000) { koin.get<PlaylistRepository>().getMyMp3Playlists(true).first() }
        assertEquals(emptyList<String>(), mine.map { it.id })
    }
}
