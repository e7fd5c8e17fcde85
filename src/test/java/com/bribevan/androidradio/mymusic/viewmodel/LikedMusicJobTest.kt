package com.bribevan.androidradio.mymusic.viewmodel

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.domain.repository.Mp3sRepository
import com.bribevan.domain.repository.VoteRepository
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

/** The liked songs page lists the songs the user liked, and its search narrows the list. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LikedMusicJobTest {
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

    private suspend fun likeTwoSongs() = koin.get<Mp3sRepository>().loadMp3sSection("mp3s_trending")!!.take(2).onEach {
        koin.get<VoteRepository>().voteMp3(it.id.toString())
    }

    private suspend fun LikedMusicScreenViewModel.shown(ready: (List<String>) -> Boolean) = withTimeout(10_000) {
        state.first { it is UIState.Success && ready(it.data.items.map { item -> item.title }) }
    }.let { (it as UIState.Success).data.items.map { item -> item.title } }

    @Test
    fun likedSongsAreListed() = runBlocking {
        logIn(server)
        val liked = likeTwoSongs()
        val vm = koin.get<LikedMusicScreenViewModel>()

        assertEquals(liked.map { it.song }.sorted(), vm.shown { it.size == 2 }.sorted())
    }

    @Test
    fun searchKeepsOnlyMatchingSongs() = runBlocking {
        logIn(server)
        val liked = likeTwoSongs()
        val vm = koin.get<LikedMusicScreenViewModel>()
        vm.shown { it.size == 2 }

        vm.onFocusSearch()
        vm.onQueryChanged(liked[1].song.uppercase())
        assertEquals(listOf(liked[1].song), vm.shown { it.size == 1 })
    }
}
