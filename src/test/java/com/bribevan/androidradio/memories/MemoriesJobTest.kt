/*
 * Runs the yearly Memories feature against the local app server. Plays are reported through
 * UserPlaysRepository, MemoriesViewModel loads them as a slide show, and reaching the end emits a
 * share event. The second test goes through the real screens: the main activity's routing starts
 * MemoriesActivity, the slides advance on their own to the summary, and ShareMemoriesActivity
 * follows and offers the image. Every test runs on an unconfined test main dispatcher with a
 * logged-in user; setUp sets this up and tearDown undoes it. The last test stops the server to
 * reach the error state.
 */
package com.bribevan.androidradio.memories

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.memories.data.model.FavoriteSong
import com.bribevan.androidradio.memories.data.model.Intro
import com.bribevan.androidradio.memories.data.model.Summary
import com.bribevan.androidradio.R
import com.bribevan.androidradio.memories.ui.view.MemoriesActivity
import com.bribevan.androidradio.memories.ui.view.ShareMemoriesActivity
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.memories.ui.viewmodel.MemoriesViewModel
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.repository.UserPlaysRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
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
import org.robolectric.Shadows.shadowOf

/**
 * Memories: the year's play stats as slides from the server, then the share screen after the last slide,
 * whose sheet offers the year's image.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MemoriesJobTest {
    private val server = startAppServer()
    private val koin = GlobalContext.get()

    @Before
    fun setUp() {
        // The unconfined main dispatcher runs view-model coroutines at once on the test thread, so
        // the polling in awaitLoaded sees their results.
        setTestMain(UnconfinedTestDispatcher())
        logIn(server)
    }

    @After
    fun tearDown() {
        resetTestMain()
        disconnectBrowsing()
        server.stop()
    }

    /**
     * Polls every 20 ms while the state is Loading and returns the first other state. After 10
     * seconds withTimeout throws and the test fails.
     */
    private fun MemoriesViewModel.awaitLoaded(): MemoriesViewModel.State = runBlocking {
        withTimeout(10_000) {
            while (state.value == MemoriesViewModel.State.Loading) delay(20)
            state.value
        }
    }

    @Test
    fun playedSongsBecomeTheSlidesAndTheLastSlideOpensTheShareSheet() = runBlocking {
        // The plays the app reports while the user listens.
        val plays = koin.get<UserPlaysRepository>()
        // The plays go through the same repository the app reports listening with, and the server
        // builds the slides checked below from them.
        repeat(3) { plays.send("1001", "mp3") }
        plays.send("1002", "mp3")
        // Leaves time for the reported plays to reach the server before the stats are requested.
        delay(1_000)

        val viewModel = koin.get<MemoriesViewModel> { parametersOf("year") }
        viewModel.loadMemories()
        val show = (viewModel.awaitLoaded() as MemoriesViewModel.State.Success).slideShow
        assertTrue(show.slides.first() is Intro)
        assertEquals("Morning Light", show.slides.filterIsInstance<FavoriteSong>().single().songName)
        assertTrue(show.slides.last() is Summary)

        // Stops on the last slide, one step short of the end.
        repeat(show.slides.size - 1) { viewModel.goToNextSlide() }
        // Started undispatched so the collector is already waiting on the event flow when the last
        // step fires. Otherwise an event sent at once could be missed.
        val share = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.event.first() } }
        viewModel.goToNextSlide()
        assertEquals(show.shareImageTitle, (share.await() as MemoriesViewModel.Event.LaunchShareModel).shareImageTitle)
    }

    @Test
    fun theMemoriesScreenPlaysTheUsersYearAndOffersItsImageToShare() = runBlocking {
        val app: Application = ApplicationProvider.getApplicationContext()
        koin.get<UserPlaysRepository>().send("1001", "mp3")
        delay(1_000)
        // Loaded first through the view model, so the screen test knows which summary titles to
        // wait for.
        val show = (koin.get<MemoriesViewModel> { parametersOf("year") }.apply { loadMemories() }.awaitLoaded()
            as MemoriesViewModel.State.Success).slideShow
        val summary = show.slides.last() as Summary

        // The play-stats item (home's card, or a playstats link) goes through the main activity's routing.
        openPage("__PLAY_STATS__/year").close()
        // Drains Robolectric's queue of started intents until the Memories one. The sequence ends
        // at null, and first() then throws if no such intent was started.
        val memories = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == MemoriesActivity::class.java.name }
        lateinit var screen: MemoriesActivity
        // The captured intent is launched by hand, since Robolectric only records the start.
        ActivityScenario.launch<MemoriesActivity>(memories).onActivity { screen = it }
        // The slides play on by themselves and end on the summary of the user's year.
        idleUntil(30_000) { screen.visibleTexts().containsAll(listOf(summary.title1, summary.title2)) }

        // Past the summary the share screen opens; its Share button offers the year's image (to the device; to an
        // Instagram story only where Instagram is installed).
        var share: Intent? = null
        // Each poll pops one started intent and keeps it only if it targets the share screen.
        idleUntil(30_000) { share = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == ShareMemoriesActivity::class.java.name }; share != null }
        ActivityScenario.launch<ShareMemoriesActivity>(share)
        clickText(app.getString(R.string.share))
        // The sheet shows the image's title and a download action.
        awaitTexts(show.shareImageTitle, app.getString(R.string.action_download))
    }

    @Test
    fun aFailedRequestShowsTheErrorState() = runBlocking {
        // Stopping the server before loading makes the request fail.
        server.stop()
        val viewModel = koin.get<MemoriesViewModel> { parametersOf("year") }
        viewModel.loadMemories()
        assertEquals(MemoriesViewModel.State.Error, viewModel.awaitLoaded())
    }
}
