/*
 * Drives ReelsPlayerViewModel directly, with the main dispatcher swapped for an
 * UnconfinedTestDispatcher, and checks results by polling its state. setUp installs that
 * dispatcher before logging in, and teardown restores the main dispatcher before stopping the
 * server. A reel id the server does not have must come back as null.
 */
package com.bribevan.androidradio.reel.player

import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.ReelRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** Reels: the player opened on one reel pages on through the server's feed and likes the reel. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ReelsPlayerJobTest {
    private val server = startAppServer()
    private val koin = GlobalContext.get()

    @Before
    fun setUp() {
        setTestMain(UnconfinedTestDispatcher())
        logIn(server)
    }

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /**
     * Checks every 20 ms and gives up after 10 seconds, failing the test with a timeout.
     */
    private suspend fun until(check: () -> Boolean) = withTimeout(10_000) { while (!check()) delay(20) }

    @Test
    fun thePlayerLoadsTheFeedAfterTheOpenedReelAndKeepsALike() = runBlocking {
        val repository = koin.get<ReelRepository>()
        // `!!` fails the test if reel 7002 is missing. Its queue is turned into the Reel models
        // that the view model takes.
        val opened = repository.getReel("7002")!!.reelsQueue.map { it.toReel(koin.get<GlobalPreferencesRepository>()) }
        // The view model is given the opened reels and the start index 0.
        val viewModel = koin.get<ReelsPlayerViewModel> { parametersOf(opened, 0) }

        // Settling on page 0 starts the feed load. The opened reel plus two more from the feed
        // make the three reels expected next.
        viewModel.onIntent(ReelsPlayerIntent.PageSettled(0))
        until { viewModel.state.value.reels.size == 3 }
        assertEquals(listOf("Studio day", "Backstage with Lila", "Soundcheck"), viewModel.state.value.reels.map { it.headline ?: it.title })

        viewModel.onIntent(ReelsPlayerIntent.LikeClicked)
        // The shown state must mark the first reel liked and show a count of "76".
        until { viewModel.state.value.reels[0].liked && viewModel.state.value.reels[0].likesPretty == "76" }
        // The screen shows the like at once; the server holds it once the app's vote has landed.
        withTimeout(10_000) { while (!repository.getReel("7002")!!.reelsQueue.single().liked) delay(20) }
    }

    @Test
    fun aReelTheServerLacksIsNull() = runBlocking {
        // An unknown id gives null rather than throwing.
        assertNull(koin.get<ReelRepository>().getReel("9999"))
    }
}
