package com.bribevan.androidradio.main.mymusic.recentlyplayed

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 19, the Recently Played page, opened from the My Music hub's "See all": what was played, grouped by day, newest
 * day first; plays of types the page does not show are left out.
 */
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class RecentlyPlayedJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    private fun played(id: String, type: String, daysAgo: Long, title: String) = RecentlyPlayedItem(
        id, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo)), type, title, "Artist", true,
        null, false, false, false,
    )

    @Test
    fun seeAllOpensThePlaysGroupedByDay() {
        runBlocking {
            val store = GlobalContext.get().get<RecentlyPlayedLocalDataStore>()
            store.insert(played("7", "mp3", 3, "Old song"))
            store.insert(played("42", "mp3", 0, "New song"))
            store.insert(played("5", "mp3_playlist", 0, "Road trip"))
            store.insert(played("9", "tag", 0, "pop"))
        }
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        compose.idleUntil { "New song" in activity.visibleTexts() }

        compose.onNodeWithText(activity.getString(R.string.see_all)).performClick()
        compose.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is RecentlyPlayedFragment }
        val today = activity.getString(R.string.recently_played_today)
        compose.idleUntil { activity.visibleTexts().containsAll(listOf(today, "New song", "Road trip", "Old song")) }
        val texts = activity.visibleTexts()
        val rows = texts.filter { it == today || it == "New song" || it == "Road trip" || it == "Old song" }
        assertEquals(today, rows.first())
        assertEquals(setOf("New song", "Road trip"), rows.subList(1, 3).toSet())
        assertEquals(listOf("Old song"), rows.drop(3))
        assertFalse("pop" in texts)
    }
}
