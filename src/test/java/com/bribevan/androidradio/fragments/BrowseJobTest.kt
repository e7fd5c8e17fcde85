package com.bribevan.androidradio.fragments

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.main.browse.BrowseFragment
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.shownPage
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Browse tab lists the server's categories and the menu of each kind of media; a category opens its
 * special page, a kind its tabs (songs) or its one list (albums), each page showing the server's rows.
 */
// Tall enough for every section of the Browse page: its list lays out only the rows on screen.
@Config(qualifiers = "h1600dp")
@RunWith(RobolectricTestRunner::class)
class BrowseJobTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theBrowseTabOpensACategoryAndEachKindsPage() {
        connectBrowsing()
        ActivityScenario.launch<MainLauncherActivity>(Intent(app, MainLauncherActivity::class.java)).use { scenario ->
            scenario.onActivity { main ->
                clickText(app.getString(R.string.tab_browse))
                awaitTexts("Mood", "Genres", "Music", "Albums") { main.shownPage is BrowseFragment }

                clickText("Mood")
                awaitTexts("Mood", "Chill Evening") { main.shownPage is SpecialFragment }
                main.onBackPressedDispatcher.onBackPressed()

                awaitTexts("Music") { main.shownPage is BrowseFragment }
                clickText("Music")
                awaitTexts(app.getString(R.string.songs), app.getString(R.string.trending), app.getString(R.string.featured), "Dance Until Dawn") { main.shownPage is MediaTabsFragment }
                main.onBackPressedDispatcher.onBackPressed()

                awaitTexts("Albums") { main.shownPage is BrowseFragment }
                clickText("Albums")
                awaitTexts(app.getString(R.string.albums), "Until Dawn") { main.shownPage is SimpleMediaListFragment }
            }
        }
    }
}
