package com.bribevan.androidradio.main

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.mymusic.MyMusicFragment
import com.bribevan.androidradio.search.ui.view.SearchFragment
import com.bribevan.androidradio.search.ui.view.SeeMoreSearchFragment
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.androidradio.ui.screens.albumdetails.Mp3AlbumFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main screen a logged-in user reaches: its tabs, a search, and a page opened from home. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    /** The main screen, its browsing connection bound to the test's browse service. */
    private fun launchMain(): ActivityScenario<MainLauncherActivity> =
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java).also { connectBrowsing() }).also { scenario ->
            scenario.onActivity { main -> idleUntil { "New Music" in main.visibleTexts() } }
        }

    private fun ActivityScenario<MainLauncherActivity>.shown() = run {
        var fragment: Any? = null
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.fragment_container) }
        fragment
    }

    @Test
    fun theMyMusicTabShowsTheLibrarySections() {
        launchMain().use { scenario ->
            compose.onNodeWithText(app.getString(R.string.tab_mymusic)).performClick()
            compose.waitForIdle()
            assertTrue(scenario.shown() is MyMusicFragment)
            scenario.onActivity { main ->
                idleUntil { main.visibleTexts().containsAll(listOf(app.getString(R.string.my_music_playlists), app.getString(R.string.my_music_songs))) }
            }
        }
    }

    @Test
    fun aSearchShowsTheServersHitsAndSeeMoreOpensOneKind() {
        launchMain().use { scenario ->
            compose.onNodeWithText(app.getString(R.string.tab_search)).performClick()
            compose.waitForIdle()
            scenario.onActivity { main ->
                val search = main.supportFragmentManager.findFragmentById(R.id.fragment_container) as SearchFragment
                val searchView = search.requireView().findViewById<SearchView>(R.id.search_view)
                searchView.setQuery("Lila", false)
                idleUntil { main.visibleTexts().containsAll(listOf("Dance Until Dawn", "Golden")) }
                searchView.setQuery("Sam", false)
                val seeMore = app.getString(R.string.see_more_profiles)
                idleUntil { seeMore in main.visibleTexts() }
                val found = ArrayList<View>().also { main.window.decorView.findViewsWithText(it, seeMore, View.FIND_VIEWS_WITH_TEXT) }
                generateSequence(found.first()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
                idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is SeeMoreSearchFragment }
                idleUntil { "Sam" in main.visibleTexts() }
            }
        }
    }

    @Test
    fun anAlbumOnHomeOpensItsPage() {
        launchMain().use { scenario ->
            compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("Until Dawn"))
            compose.onNodeWithText("Until Dawn").performClick()
            compose.waitForIdle()
            scenario.onActivity { main ->
                idleUntil { main.visibleTexts().containsAll(listOf("Dance Until Dawn", "Golden", "Echoes")) }
            }
            assertTrue(scenario.shown() is Mp3AlbumFragment)
        }
    }
}
