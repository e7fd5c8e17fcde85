package com.bribevan.androidradio.search.ui.viewmodel

import com.bribevan.androidradio.search.ui.model.RecentListItem
import com.bribevan.androidradio.search.ui.model.SearchResultListItem
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.androidradio.ui.state.UIState
import com.bribevan.domain.repository.UserAccountRepository
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyLoginCode
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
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
import org.robolectric.RobolectricTestRunner

/** Search (job 8): results from the server, a tapped result kept as a recent search. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val server = StubServer().also { it.start(0) }
    private val koin = GlobalContext.get()

    @Before
    fun logIn() = runBlocking {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        koin.get<PreferenceSettingsManager>().baseUrl = server.baseUrl()
        koin.get<UserAccountRepository>().signup("Sam", "sam@example.com", "secret1", "sam", false, null, null)
        koin.get<RequestLoginCode>()("sam@example.com")
        koin.get<VerifyLoginCode>()("sam@example.com", server.lastLoginCode("sam@example.com"))
        Unit
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        server.stop()
    }

    private fun <T> SearchViewModel.awaitState(pick: (SearchViewModel.ScreenMode) -> T?): T = runBlocking {
        withTimeout(10_000) {
            var found: T? = null
            while (found == null) {
                found = ((state.value as? UIState.Success)?.data)?.let(pick)
                if (found == null) delay(20)
            }
            found!!
        }
    }

    @Test
    fun searchShowsTheServersResultsAndATappedSongBecomesARecentSearch() = runBlocking {
        val viewModel = koin.get<SearchViewModel>()
        viewModel.search("sara vale")
        val results = viewModel.awaitState { (it as? SearchViewModel.ScreenMode.Results)?.searchResults }
        val songs = results.filterIsInstance<SearchResultListItem.ResultListItem>().map { it.data }
        assertTrue(songs.any { it.mediaId == "__MP3_ID__/1001" && it.title == "Morning Light" })

        val song = songs.first { it.mediaId == "__MP3_ID__/1001" }
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { viewModel.event.first() } }
        viewModel.clickedMediaItem(song, saveSearch = true)
        assertEquals(SearchViewModel.Event.BrowseMediaItem("__MP3_ID__/1001", false), event.await())

        // Opening search with a phrase shows the recent searches: a header, then the tapped song.
        koin.get<SearchViewModel>().let { again ->
            again.initialize("sara vale")
            val recents = again.awaitState { (it as? SearchViewModel.ScreenMode.Recent)?.recentSearchItems?.takeIf { r -> r.isNotEmpty() } }
            assertEquals("__MP3_ID__/1001", (recents[1] as RecentListItem.RecentSearchItem).data.mediaId)
        }
    }
}
