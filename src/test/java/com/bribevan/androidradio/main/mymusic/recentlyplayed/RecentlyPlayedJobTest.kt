package com.bribevan.androidradio.main.mymusic.recentlyplayed

import android.support.v4.media.session.PlaybackStateCompat
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bribevan.androidradio.R
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.repeatOne
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Songs played through the player show in the My Music hub's "Recently played" row, and on the
 * Recently Played page its "See all" opens, under today.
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

    @Test
    fun songsPlayedShowOnTheHubAndTheRecentlyPlayedPage() {
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        val connection = GlobalContext.get().get<MusicServiceConnection>()
        // Repeat is set to one first, so the played song stays the current one.
        connection.repeatOne()
        // What a tap on each song does; each is paused once it plays, so no song of the player's own follows it.
        for ((id, title) in listOf("1004" to "Iron Road", "1009" to "Late Tram")) {
            connection.playFromMediaId("__MP3_ID__/$id", null)
            runCatching { idleUntil { connection.nowPlaying.value.description.title?.toString() == title } }.getOrElse {
                throw AssertionError("$title: ${connection.nowPlaying.value.description.title} (${connection.playbackState.value})", it)
            }
            connection.pausePlayback()
            idleUntil { connection.playbackState.value.state == PlaybackStateCompat.STATE_PAUSED }
        }
        compose.idleUntil { activity.visibleTexts().containsAll(listOf(activity.getString(R.string.recently_played), "Iron Road", "Late Tram")) }

        compose.onNodeWithText(activity.getString(R.string.see_all)).performClick()
        compose.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is RecentlyPlayedFragment }
        val today = activity.getString(R.string.recently_played_today)
        compose.idleUntil { activity.visibleTexts().containsAll(listOf(today, "Iron Road", "Late Tram")) }
        val rows = activity.visibleTexts().filter { it == today || it == "Iron Road" || it == "Late Tram" }
        assertEquals(today, rows.first())
        assertEquals(setOf("Late Tram", "Iron Road"), rows.drop(1).toSet())
    }
}
