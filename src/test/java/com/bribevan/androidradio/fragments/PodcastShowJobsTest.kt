package com.bribevan.androidradio.fragments

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowUiState
import android.view.View
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.PodcastsRepository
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Job 21: the podcast show page the main activity routes to shows the show, and its star follows it on the server;
 * a show the server lacks fails; the Compose show page's view model follows a show too.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PodcastShowJobsTest {
    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        server.stop()
    }

    /** Waits on the main looper for the view model's one-time result. */
    private fun <T> awaitResult(liveData: androidx.lifecycle.LiveData<com.bribevan.androidradio.util.Event<T>>): T {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            liveData.value?.getContentIfNotHandled()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no result")
    }

    @Test
    fun theShowPagesStarFollowsTheShow() {
        val podcasts = koin.get<PodcastsRepository>()
        fun following() = runBlocking { podcasts.loadPodcastShow("night-talks")!!.following }
        openPage("__PODCAST_SHOW_ID__/night-talks").use { page ->
            awaitTexts("Night Talks", "0 Followers | 1600 Plays")
            assertFalse(following())

            page.onActivity { it.findViewById<View>(R.id.star_button).performClick() }
            idleUntil { following() }
        }
    }

    @Test
    fun followingAShowTheServerDoesNotKnowReportsFailure() {
        val viewModel = koin.get<PodcastShowViewModel>()
        viewModel.followPodcastShow("no-such-show")
        assertFalse(awaitResult(viewModel.getFollowPodcastShowResult()))
    }

    @Test
    fun showPageListsTheEpisodesAndFollowsTheShow() = runBlocking {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        try {
            val handle = SavedStateHandle(mapOf("PodcastShowFragment.MEDIA_ID" to "__PODCAST_SHOW_ID__/night-talks"))
            val viewModel = koin.get<com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel> { parametersOf(handle) }
            viewModel.onIntent(PodcastShowIntent.Load)
            val page = withTimeout(10_000) { viewModel.uiState.first { it is PodcastShowUiState.Success } } as PodcastShowUiState.Success
            assertEquals("Night Talks", page.content.title)
            assertTrue(page.content.hasEpisodes)
            assertFalse(page.content.following)

            viewModel.onIntent(PodcastShowIntent.FollowClicked)
            withTimeout(10_000) {
                viewModel.uiState.first { (it as? PodcastShowUiState.Success)?.content?.followers?.count == 1 }
            }
            assertTrue(koin.get<PodcastsRepository>().loadPodcastShow("night-talks")!!.following)
        } finally {
            Dispatchers.resetMain()
        }
    }
}
