package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Job 15: a featured playlist's page lists its songs, and following it is kept by the server. */
@RunWith(RobolectricTestRunner::class)
class PlaylistDetailsJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    private fun openPlaylist(): PlaylistDetailsViewModel = GlobalContext.get().get {
        parametersOf(SavedStateHandle(mapOf("com.bribevan.androidradio.ATTR_MEDIA_ID" to "__MP3_PLAYLIST_ID__/f-chill")))
    }

    private fun PlaylistDetailsViewModel.content(): PlaylistDetailsUiState.Content {
        idleUntil { (uiState.value as? PlaylistDetailsUiState.Content)?.refreshing == false }
        return uiState.value as PlaylistDetailsUiState.Content
    }

    private fun PlaylistDetailsViewModel.following() =
        (uiState.value as? PlaylistDetailsUiState.Content)?.followingState?.following

    @Test
    fun thePlaylistPageListsItsSongsAndFollowingReachesTheServer() {
        connectBrowsing()
        val viewModel = openPlaylist()
        val page = viewModel.content()
        assertEquals("Chill Evening", page.title)
        assertEquals(listOf("Blue Hour", "Late Tram", "Blue Note Cafe", "Moonlit Streets"), page.tracks.map { it.item.title })
        assertEquals(false, page.followingState?.following)

        viewModel.onIntent(PlaylistDetailsIntent.FollowUnfollow(following = false))
        idleUntil { viewModel.following() == true }
        val reopened = openPlaylist().content()
        assertEquals(true, reopened.followingState?.following)
        assertEquals(1, reopened.followersCount)

        val again = openPlaylist().also { it.content() }
        again.onIntent(PlaylistDetailsIntent.FollowUnfollow(following = true))
        idleUntil { again.following() == false }
        assertEquals(false, openPlaylist().content().followingState?.following)
    }
}
