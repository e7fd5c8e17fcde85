package com.bribevan.androidradio.fragments

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowUiState
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.domain.repository.PodcastsRepository
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import java.time.LocalDate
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The podcast show pages (the older page the app routes to, and the Compose page): follow and un-follow a show through the page's view model from Koin. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PodcastShowJobsTest {
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()

    @Before
    fun setUp() {
        koin.get<PreferenceSettingsManager>().baseUrl = server.baseUrl()
        runBlocking {
            val email = "pat@example.com"
            koin.get<UserAccountRepository>().signup("pat", email, "secret1", "pat", false, LocalDate.of(1990, 1, 1), 1)
            koin.get<RequestLoginCode>()(email)
            assertEquals(VerifyCodeResult.Success, koin.get<VerifyLoginCode>()(email, server.lastLoginCode(email)))
        }
    }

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
    fun followThenUnfollowAShowFromItsPage() = runBlocking {
        val podcasts = koin.get<PodcastsRepository>()
        val show = podcasts.loadPodcastShow("night-talks")!!
        assertFalse(show.following)
        val viewModel = koin.get<PodcastShowViewModel>()

        viewModel.followPodcastShow(show.id)
        assertTrue(awaitResult(viewModel.getFollowPodcastShowResult()))
        val followed = podcasts.loadPodcastShow("night-talks")!!
        assertTrue(followed.following)
        assertEquals(1, followed.numOfFollowers)

        viewModel.unfollowPodcastShow(show.id)
        assertTrue(awaitResult(viewModel.getUnfollowPodcastShowResult()))
        assertFalse(podcasts.loadPodcastShow("night-talks")!!.following)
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
