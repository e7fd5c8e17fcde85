/*
 * Drives the recommended artists view model against a local app server. The selection requirement
 * is passed to the view model through Koin's parametersOf. The first test picks three artists,
 * saves them, and expects a Saved side effect plus those three on the server. The second test
 * saves without logging in and expects no side effect, with Done still shown.
 */
package com.bribevan.androidradio.mymusic.viewmodel

import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Onboarding's recommended artists, picked and followed on the server. */
@RunWith(RobolectricTestRunner::class)
class RecommendedArtistsJobTest {
    /**
     * Only the first test logs in; the second relies on the server being used with no session.
     */
    private val server = startAppServer()
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() = server.stop()

    @Test
    fun pickingThreeRecommendedArtistsFollowsThemOnTheServer() = runBlocking {
        // Logging in first means the follows are saved for a real user.
        logIn(server)
        // SelectionRequirements(3) is the number of picks that this test expects to show Done.
        val viewModel = koin.get<RecommendedArtistsViewModel> { parametersOf(SelectionRequirements(3)) }
        // The artists list is only read after loading finishes.
        idleUntil { !viewModel.state.value.loading }
        val offered = viewModel.state.value.artists
        // At least three artists must be offered, otherwise the picks below would index past the
        // list.
        assertTrue(offered.size >= 3)

        // Two picks come from the list captured before any click.
        offered.take(2).forEach(viewModel::onArtistClicked)
        assertFalse("Done waits for the third artist", viewModel.state.value.doneVisible)
        // The third artist is read from the current state, which already holds the earlier picks.
        viewModel.onArtistClicked(viewModel.state.value.artists[2])
        assertTrue(viewModel.state.value.doneVisible)
        // Exactly three artists in the state carry the selected flag.
        assertEquals(3, viewModel.state.value.artists.count { it.isSelected })

        viewModel.saveSelectedArtists()
        // Saving runs until the saving flag clears; the side effect is checked only after that.
        idleUntil { !viewModel.state.value.saving }
        // first() suspends until an event arrives, and the first one must be Saved.
        assertEquals(RecommendedArtistsSideEffect.Saved, viewModel.uiEvents.first())
        val followed = koin.get<BribeVanAPI>().getFollowedArtists() as NetworkResult.Success
        // Compared as sets of names, so the server's order does not matter.
        assertEquals(offered.take(3).map { it.name }.toSet(), followed.data.map { it.name }.toSet())
    }

    @Test
    fun aRefusedFollowKeepsTheUserOnThePage() = runBlocking {
        // Not logged in: the server offers artists but refuses to follow them for nobody.
        val viewModel = koin.get<RecommendedArtistsViewModel> { parametersOf(SelectionRequirements(1)) }
        // Even without a session the server still lists artists, so loading finishes with a
        // non-empty list.
        idleUntil { !viewModel.state.value.loading }
        viewModel.onArtistClicked(viewModel.state.value.artists.first())

        viewModel.saveSelectedArtists()
        idleUntil { !viewModel.state.value.saving }
        // withTimeoutOrNull returns null when no event arrives within 300 ms, which is what this
        // refusal case expects.
        assertNull(withTimeoutOrNull(300) { viewModel.uiEvents.first() })
        // Done stays visible, so the user can try again from the same page.
        assertTrue(viewModel.state.value.doneVisible)
    }
}
