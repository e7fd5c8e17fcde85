package com.bribevan.androidradio.makemix

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Make a mix (job 25): the chosen artists' songs come back from the server and are saved as a playlist. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MakeMixJobTest {
    private val server = startAppServer()
    private val koin = GlobalContext.get()

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        logIn(server)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    private fun results(vararg artists: String) =
        koin.get<MakeMixResultsViewModel> { parametersOf(MakeMixResultsArgs(artists.toList())) }

    private suspend fun MakeMixResultsViewModel.awaitStatus(): MakeMixResultsUiState =
        withTimeout(10_000) {
            while (uiState.value.status == MakeMixResultsStatus.Loading) delay(20)
            uiState.value
        }

    @Test
    fun aMixOfTheChosenArtistsIsSavedAsAPlaylist() = runBlocking {
        val viewModel = results("Sara Vale")
        val mix = viewModel.awaitStatus()
        assertEquals("Mix: Sara Vale", mix.title)
        assertTrue(mix.songs.isNotEmpty() && mix.songs.all { it.artist == "Sara Vale" })

        val effect = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.uiEvents.first() } }
        viewModel.onIntent(MakeMixResultsIntent.CreatePlaylistClicked)
        val open = effect.await() as MakeMixResultsSideEffect.OpenPlaylist
        val playlists = (koin.get<BribeVanAPI>().getAllMyMp3Playlists() as NetworkResult.Success).data
        val saved = playlists.single { open.mediaId == "__MP3_PLAYLIST_ID__/${it.id}" }
        assertEquals("Mix: Sara Vale", saved.title)
        assertEquals(mix.songs.size, saved.itemsCount)
    }

    @Test
    fun artistsWithNoSongsGiveTheFailedState() = runBlocking {
        assertEquals(MakeMixResultsStatus.Failed, results("Nobody Known").awaitStatus().status)
    }
}
