package com.bribevan.androidradio.search.ui.view

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.ui.view.ArtistPageFragment
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.search.domain.SearchUseCase
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.albumdetails.Mp3AlbumFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Search tab shows the categories, then the server's hits of a query by kind; "see more" lists every
 * hit of one kind, a tapped hit (an album, an artist) opens its page and is kept as a recent search, and an emptied
 * query shows the recent searches, where one is removed.
 */
// Tall enough for a query's hits: the lists lay out only the rows on screen.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun MainLauncherActivity.searchFor(query: String) {
        awaitTexts { shownPage is SearchFragment }
        (shownPage as SearchFragment).requireView().findViewById<SearchView>(R.id.search_view).setQuery(query, false)
    }

    @Test
    fun aQueryListsTheHitsByKindSeeMoreListsOneKindAndATappedHitOpensAndIsKept() = launch { main ->
        // The server's listing of categories: its title row ("Browse", besides the tab's), then its grid (art only).
        awaitTexts { main.shownPage is SearchFragment }
        idleUntil {
            main.visibleTexts().count { it == "Browse" } == 2 &&
                main.findViewById<RecyclerView>(R.id.categories_recycler_view).adapter?.itemCount == 2
        }
        idleUntil { (main.findViewById<RecyclerView>(R.id.listing_categories_recycler_view)?.childCount ?: 0) > 0 }

        main.searchFor("e")
        awaitTexts("Dance Until Dawn") { main.shownPage is SearchFragment }
        // The "see more" rows come after the hits: the user scrolls to them.
        val results = main.findViewById<RecyclerView>(R.id.search_recycler_view)
        results.scrollToPosition(results.adapter!!.itemCount - 1)
        awaitTexts(app.getString(R.string.see_more_songs)) { main.shownPage is SearchFragment }
        clickText(app.getString(R.string.see_more_songs))
        awaitTexts("Dance Until Dawn", "Neon Signs") { main.shownPage is SeeMoreSearchFragment }
        main.onBackPressedDispatcher.onBackPressed()

        main.searchFor("until dawn")
        awaitTexts("Until Dawn", "Dance Until Dawn") { main.shownPage is SearchFragment }
        clickText("Until Dawn")
        awaitTexts { main.shownPage is Mp3AlbumFragment }
        val recent = runBlocking { GlobalContext.get().get<SearchUseCase>().getRecentSearchItems() }
        // An album's media id names its first track (as every album list of the app does).
        assertEquals("__ALBUM_ID__/1006", recent.first().mediaId)
    }

    @Test
    fun aTappedArtistOpensItsPageAndAnEmptiedQueryShowsItAmongTheRecentSearchesWhichRemoveDrops() = launch { main ->
        main.searchFor("owls")
        awaitTexts("The Night Owls") { main.shownPage is SearchFragment }
        clickText("The Night Owls")
        awaitTexts { main.shownPage is ArtistPageFragment }
        main.onBackPressedDispatcher.onBackPressed()

        main.searchFor("")
        awaitTexts(app.getString(R.string.recent_searches), "The Night Owls") { main.shownPage is SearchFragment }
        assertTrue(main.visibleTexts().toString(), "Moonlit Streets" !in main.visibleTexts() && "Mood" !in main.visibleTexts())
        val recents = main.findViewById<RecyclerView>(R.id.recently_searched_recycler_view)
        recents.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.media_item_more_actions_btn).performClick()
        idleUntil { "The Night Owls" !in main.visibleTexts() }
    }

    private fun launch(test: (MainLauncherActivity) -> Unit) {
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java)).use { scenario ->
            scenario.onActivity { main ->
                clickText(app.getString(R.string.tab_search))
                test(main)
            }
        }
    }
}
