/*
 * Tests the podcast show screens and their view models end to end against a local server the test
 * logs into. Page tests open the main activity on a media id with `openPage` and poll until texts
 * or app state change. The Compose rule's `idleUntil` is used where the content is Compose. Two
 * unrelated classes named PodcastShowViewModel are used: the one in this package reports one-time
 * results through LiveData events, and the qualified one takes intents and exposes a `uiState`
 * flow. Tests that swap the main dispatcher always restore it in a `finally` block.
 */
package com.bribevan.androidradio.fragments

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowIntent
import com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowUiState
import android.view.View
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.NowPlayingActivity
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.shownTexts
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.withClockStanding
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.MyMusicLibraryRepository
import com.bribevan.domain.repository.PodcastsRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/**
 * The podcast show page the main activity routes to shows the show, its star follows and unfollows it on
 * the server, a tap on an episode plays it (a premium-only one shows a free user the premium sheet); My Music's Podcasts lists the episodes the user added; a show the server
 * lacks fails; the Compose show page's view model follows a show too.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class PodcastShowJobsTest {
    /**
     * An empty rule launches no activity. It only lets tests wait on and query Compose content in
     * activities opened in other ways.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    /**
     * Looked up on every use instead of captured once.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** Waits on the main looper for the view model's one-time result. */
    private fun <T> awaitResult(liveData: androidx.lifecycle.LiveData<com.bribevan.androidradio.util.Event<T>>): T {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds,
        // before the test fails.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            // `getContentIfNotHandled` hands out a result once, so this read consumes it.
            liveData.value?.getContentIfNotHandled()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no result")
    }

    @Test
    fun theShowPagesStarFollowsAndUnfollowsTheShow() {
        val podcasts = koin.get<PodcastsRepository>()
        // Loads the show through the repository on every call, so each check sees the current
        // follow state rather than what the page shows.
        fun following() = runBlocking { podcasts.loadPodcastShow("night-talks")!!.following }
        openPage("__PODCAST_SHOW_ID__/night-talks").use { page ->
            awaitTexts("Night Talks", "0 Followers | 1600 Plays")
            assertFalse(following())

            // The first tap follows and the second unfollows. Each is confirmed through the
            // repository before the next.
            page.onActivity { it.findViewById<View>(R.id.star_button).performClick() }
            idleUntil { following() }
            page.onActivity { it.findViewById<View>(R.id.star_button).performClick() }
            idleUntil { !following() }
        }
    }

    @Test
    fun tappingAnEpisodeOfTheShowPlaysIt() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val episode = "Night Talks 2: Late Trams"
        // The title of whatever the music service connection reports as now playing, or null if it
        // has none.
        fun playing() = koin.get<MusicServiceConnection>().nowPlaying.value.description.title?.toString()
        openPage("__PODCAST_SHOW_ID__/night-talks").use { page ->
            lateinit var texts: List<String>
            // The episode row's text is matched by its ending, and the full text found here is
            // what gets clicked.
            compose.idleUntil { page.onActivity { texts = it.visibleTexts() }; texts.any { it.endsWith(episode) } }
            // The host's clock stands until the episode is seen playing.
            withClockStanding {
                clickText(texts.first { it.endsWith(episode) })
                idleUntil { playing()?.endsWith(episode) == true }
            }
            // `nextStartedActivity` returns each started activity once and then null, which ends
            // the sequence. The test passes if any of them was NowPlayingActivity.
            assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == NowPlayingActivity::class.java.name })
        }
    }

    @Test
    fun aFreeUserTappingAPremiumOnlyEpisodeGetsThePremiumSheetNotAnEmptyNowPlaying() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val episode = "Music Stories 2: The Mix"
        openPage("__PODCAST_SHOW_ID__/music-stories").use { page ->
            lateinit var texts: List<String>
            compose.idleUntil { page.onActivity { texts = it.visibleTexts() }; texts.any { it.endsWith(episode) } }
            clickText(texts.first { it.endsWith(episode) })
            // Waits for the premium button's text to appear anywhere on screen.
            compose.idleUntil { app.getString(R.string.button_get_premium) in shownTexts() }
            // Drains the started activities and requires that none was NowPlayingActivity.
            assertFalse(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == NowPlayingActivity::class.java.name })
        }
    }

    @Test
    fun myMusicsPodcastsListTheEpisodesTheUserAdded() {
        // The episode is added to the library before the page opens, so the list loads with it.
        runBlocking { koin.get<MyMusicLibraryRepository>().addToLibrary("__PODCAST_ID__/3002") }
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        compose.idleUntil { activity.getString(R.string.podcasts) in activity.visibleTexts() }
        // Opens the Podcasts section of My Music.
        compose.onNodeWithText(activity.getString(R.string.podcasts)).performClick()
        // The list shows each episode under its show's host.
        compose.idleUntil { activity.visibleTexts().any { it.endsWith("Night Talks 2: Late Trams") } }
        // Episode 1 of the same show was never added, so it must not be listed.
        assertFalse(activity.visibleTexts().any { it.endsWith("Night Talks 1: Jazz at Midnight") })
    }

    @Test
    fun followingAShowTheServerDoesNotKnowReportsFailure() {
        val viewModel = koin.get<PodcastShowViewModel>()
        // The server has no show with this id, so the result event must carry false.
        viewModel.followPodcastShow("no-such-show")
        assertFalse(awaitResult(viewModel.getFollowPodcastShowResult()))
    }

    @Test
    fun showPageListsTheEpisodesAndFollowsTheShow() = runBlocking {
        // An unconfined main dispatcher runs the view model's main-thread work at once.
        // `resetTestMain` in `finally` restores it even if an assertion fails.
        setTestMain(UnconfinedTestDispatcher())
        try {
            // The show's media id is handed in through the saved state under the key the view
            // model reads.
            val handle = SavedStateHandle(mapOf("PodcastShowFragment.MEDIA_ID" to "__PODCAST_SHOW_ID__/night-talks"))
            val viewModel = koin.get<com.bribevan.androidradio.podcastshow.viewmodel.PodcastShowViewModel> { parametersOf(handle) }
            viewModel.onIntent(PodcastShowIntent.Load)
            // Skips loading states and fails if no Success arrives within 10 seconds.
            val page = withTimeout(10_000) { viewModel.uiState.first { it is PodcastShowUiState.Success } } as PodcastShowUiState.Success
            assertEquals("Night Talks", page.content.title)
            assertTrue(page.content.hasEpisodes)
            assertFalse(page.content.following)

            viewModel.onIntent(PodcastShowIntent.FollowClicked)
            withTimeout(10_000) {
                // The follow counts as done once the state shows one follower, up from the zero
                // the page started with.
                viewModel.uiState.first { (it as? PodcastShowUiState.Success)?.content?.followers?.count == 1 }
            }
            assertTrue(koin.get<PodcastsRepository>().loadPodcastShow("night-talks")!!.following)
        } finally {
            resetTestMain()
        }
    }
}
