/*
 * Checks the followed-artists view model against a local app server. Two artists are followed
 * through the repository, and the test then waits for them in the view model's state. Focusing
 * search empties the list until a query matches. Cancelling search and unfollowing on the server
 * update that same state without any further call to the view model.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.FollowedArtistsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Followed artists (My Music > Artists): what the user follows on the server, by name; a focused search filters them. */
@RunWith(RobolectricTestRunner::class)
class MyMusicArtistsJobTest {
    /**
     * Each test instance starts its own server, and tearDown stops it.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun followedArtistsAreListedAndSearchedUntilUnfollowed() = runBlocking {
        // Logging in must come before following, because the follow call goes to the server as the
        // logged-in user.
        logIn(server)
        val artists = koin.get<FollowedArtistsRepository>()
        assertTrue(artists.followArtists(listOf("Sara Vale", "Kian Bright")))
        val viewModel = koin.get<MyMusicArtistsViewModel>()
        fun names() = viewModel.state.value.artists.map { it.name }

        // "Kian Bright" is expected first even though it was followed second, so the list order
        // does not follow the order of the follow call.
        idleUntil { names() == listOf("Kian Bright", "Sara Vale") }
        viewModel.onFocusSearch()
        idleUntil { viewModel.state.value.isSearchFocused }
        // With search focused and no query typed yet, the list is empty rather than showing every
        // followed artist.
        assertEquals(emptyList<String>(), names())
        viewModel.onQueryChanged("vale")
        // The lowercase query "vale" still finds "Sara Vale".
        idleUntil { names() == listOf("Sara Vale") }

        viewModel.onCancelSearch()
        // The artist object to unfollow comes from a repository search; first() throws if the
        // search finds nothing.
        assertTrue(artists.unfollowArtist(artists.searchArtists("Kian").first()))
        // Both conditions must hold together: the cancelled search is unfocused, and the list
        // drops the artist unfollowed on the server.
        idleUntil { names() == listOf("Sara Vale") && !viewModel.state.value.isSearchFocused }
    }
}
