/*
 * Tests search behaviour through SearchViewModel, SeeMoreSearchViewModel and SearchUseCase, run
 * against a local server with an account logged in. `awaitState` polls the view model until a
 * successful state yields the value the test wants. Events are awaited by a coroutine that starts
 * collecting before the action that emits them. The recent-search test fills the store past its
 * limit and checks which entries remain and in what order.
 */
package com.bribevan.androidradio.search.ui.viewmodel

import android.net.Uri
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.search.ui.model.RecentListItem
import com.bribevan.androidradio.search.ui.model.SearchResultListItem
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.resetTestMain
import com.bribevan.androidradio.testing.setTestMain
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.state.UIState
import com.bribevan.domain.DefaultDispatcher
import com.bribevan.domain.model.ArtistSearchSort
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import org.robolectric.RobolectricTestRunner

/** Search rules: a tapped song plays and is kept as a recent search, see more's sort, the recent searches' limit and order. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val server = startAppServer().also { logIn(it) }
    private val koin = GlobalContext.get()

    @Before
    fun setUp() = setTestMain(UnconfinedTestDispatcher())

    @After
    fun tearDown() {
        resetTestMain()
        server.stop()
    }

    /**
     * Blocks the calling thread and checks every 20 ms for up to 10 seconds. The loop keeps
     * waiting while the state is not UIState.Success or while `pick` returns null, so `pick` can
     * reject a mode that is shown but not ready yet.
     */
    private fun <T> SearchViewModel.awaitState(pick: (SearchViewModel.ScreenMode) -> T?): T = runBlocking {
        withTimeout(10_000) {
            var found: T? = null
            while (found == null) {
                found = ((state.value as? UIState.Success)?.data)?.let(pick)
                if (found == null) delay(20)
            }
            // The loop exits only when `found` is non-null, so `!!` cannot fail here.
            found!!
        }
    }

    @Test
    fun searchShowsTheServersResultsAndATappedSongBecomesARecentSearch() = runBlocking {
        val viewModel = koin.get<SearchViewModel>()
        viewModel.search("sara vale")
        val results = viewModel.awaitState { (it as? SearchViewModel.ScreenMode.Results)?.searchResults }
        val songs = results.filterIsInstance<SearchResultListItem.ResultListItem>().map { it.data }
        // The search "sara vale" must return song 1001, titled "Morning Light", among its song
        // hits.
        assertTrue(songs.any { it.mediaId == "__MP3_ID__/1001" && it.title == "Morning Light" })

        val song = songs.first { it.mediaId == "__MP3_ID__/1001" }
        // UNDISPATCHED runs the coroutine up to `first()` straight away, so collection has already
        // begun when the click below emits.
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.event.first() } }
        viewModel.clickedMediaItem(true, song)
        val browse = event.await() as SearchViewModel.Event.BrowseMediaItem
        // A tapped song is reported as not browsable, so it plays rather than opening as a page.
        assertEquals("__MP3_ID__/1001" to false, browse.mediaId to browse.browsable)

        // Opening search with a phrase shows the recent searches: a header, then the tapped song.
        koin.get<SearchViewModel>().let { again ->
            again.initialize("sara vale")
            // An empty recent list is rejected so the wait continues. Index 1 skips the header
            // row.
            val recents = again.awaitState { (it as? SearchViewModel.ScreenMode.Recent)?.recentSearchItems?.takeIf { r -> r.isNotEmpty() } }
            assertEquals("__MP3_ID__/1001", (recents[1] as RecentListItem.RecentSearchItem).data.mediaId)
        }
    }

    @Test
    fun seeMoreListsEveryHitOfTheTypeNewestFirstWhenThatSortIsChosen() = runBlocking {
        val viewModel = koin.get<SearchViewModel>()
        viewModel.search("e")
        val results = viewModel.awaitState { (it as? SearchViewModel.ScreenMode.Results)?.searchResults }
        // `single` fails the test unless there is exactly one MP3 "see more" row.
        val seeMoreSongs = results.filterIsInstance<SearchResultListItem.SeeMoreItem>().single { it.type == MediaType.MP3 }
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.event.first() } }
        viewModel.clickedSeeMore(seeMoreSongs.type, "e")
        assertEquals(SearchViewModel.Event.SeeMoreResults(MediaType.MP3, "e"), event.await())

        val pref = koin.get<PreferenceSettingsManager>()
        pref.artistSearchSort = ArtistSearchSort.RECENTLY_ADDED
        // The factory is built by hand so it receives `pref` with the sort just set. The other
        // dependencies are resolved from the container by type.
        val seeMore = SeeMoreSearchViewModel.Factory(koin.get(), koin.get(), koin.get(), pref, koin.get<DefaultDispatcher>().value)
            .create(SeeMoreSearchViewModel::class.java)
        seeMore.loadItems("e", MediaType.MP3)
        val items = withTimeout(10_000) {
            while (seeMore.state.value.items.isEmpty()) delay(20)
            seeMore.state.value.items
        }
        assertTrue(items.size > 5 && items.all { it.type == MediaType.MP3 })
        // The dates must already be in descending order; equal dates pass.
        assertEquals(items.map { it.createdAtDate }.sortedByDescending { it }, items.map { it.createdAtDate })
    }

    @Test
    fun recentSearchesKeepFifteenNewestFirstAndATappedOneMovesToTheFront() = runBlocking {
        val useCase = koin.get<SearchUseCase>()
        fun song(n: Int) = MediaItemData("__MP3_ID__/$n", false, type = MediaType.MP3, photoUri = Uri.EMPTY, title = "Song $n")
        (1..16).forEach { useCase.saveRecentSearchItem(song(it)) }
        // The newest comes first, and song 1, the oldest, is dropped: the expected list is 16, 15,
        // down to 2.
        assertEquals((16 downTo 2).map { "__MP3_ID__/$it" }, useCase.getRecentSearchItems().map { it.mediaId })

        // Song 9 is already stored, and a click moves it to the front.
        useCase.saveLastClickedResult(song(9))
        val recents = useCase.getRecentSearchItems().map { it.mediaId }
        assertEquals(listOf("__MP3_ID__/9", "__MP3_ID__/16"), recents.take(2))
        // The size stays 15, so moving song 9 does not add a second copy.
        assertEquals(15, recents.size)

        useCase.removeRecentSearch(song(9))
        assertTrue("__MP3_ID__/9" !in useCase.getRecentSearchItems().map { it.mediaId })
    }
}
