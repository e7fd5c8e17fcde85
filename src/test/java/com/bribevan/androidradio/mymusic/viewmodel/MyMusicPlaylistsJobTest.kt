package com.bribevan.androidradio.mymusic.viewmodel

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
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

/** The My Music playlists page: a playlist created there is saved on the server, listed and opened. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MyMusicPlaylistsJobTest {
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

    @Test
    fun createdPlaylistIsListedAndOpened() = runBlocking {
        logIn(server)
        val vm = koin.get<MyMusicPlaylistsViewModel>()
        withTimeout(10_000) { vm.state.first { it.songPlaylists != null } }

        vm.createPlaylist("Road trip")
        val opened = withTimeout(10_000) { vm.uiEvents.first() } as MyMusicPlaylistsSideEffect.OpenCreatedPlaylist
        val listed = withTimeout(10_000) { vm.state.first { it.songPlaylists.orEmpty().isNotEmpty() } }.songPlaylists!!.single()

        assertEquals("Road trip", listed.title)
        assertEquals(opened.mediaId, listed.mediaId)
        val id = opened.mediaId.substringAfter('/')
        assertEquals("Road trip", koin.get<PlaylistRepository>().getMp3Playlist(id).playlist.title)
    }
}
