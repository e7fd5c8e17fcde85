/*
 * Creates two playlists whose title order and recently played order differ, opens My Music's
 * playlists page through MainLauncherActivity, and changes the order from the sort sheet. The
 * preference is set to title order before the page opens, so the first wait sees Abc before Zed.
 * Choosing recently played must then write the preference and flip the list. It must also remove
 * the sheet's fragment from the page's child fragment manager.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
import com.bribevan.domain.model.CreatePlaylistResult
import com.bribevan.domain.model.RecentlyPlayedItem
import com.bribevan.domain.model.SortPlaylistsBy
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaylistRepository
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Sorting my playlists: My Music's playlists page (opened by MainLauncherActivity's routing) opens the sort
 * sheet from its toolbar; the chosen order is kept, the list follows it, and the sheet closes.
 */
@RunWith(RobolectricTestRunner::class)
class PlaylistSortJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = startAppServer().also { logIn(it) }
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun choosingAnOrderInTheSortSheetReordersMyPlaylistsAndClosesTheSheet() {
        // Only Zed's id is kept, for the recently played entry; Abc's creation result is ignored.
        val zed = runBlocking {
            val playlists = koin.get<PlaylistRepository>()
            playlists.createEmptyPlaylist("Abc")
            (playlists.createEmptyPlaylist("Zed") as CreatePlaylistResult.ReadyToOpen).playlistId
        }
        runBlocking {
            // Only Zed gets a recently played entry, typed mp3_playlist, so sorting by recently
            // played puts it ahead of Abc.
            koin.get<RecentlyPlayedLocalDataStore>()
                .insert(RecentlyPlayedItem(zed, Date(), "mp3_playlist", "Zed", "Sam", true, null, false, false, false))
        }
        val pref = koin.get<GlobalPreferencesRepository>()
        // Set before the page opens, so the page starts in title order: Abc, Zed.
        pref.sortPlaylistsBy = SortPlaylistsBy.Title
        lateinit var activity: MainLauncherActivity
        openPage("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PLAYLISTS__").onActivity { activity = it }
        // Narrows the screen's texts to the two titles while keeping their on-screen order.
        fun shown() = activity.visibleTexts().filter { it == "Abc" || it == "Zed" }
        compose.idleUntil { shown() == listOf("Abc", "Zed") }

        compose.onNodeWithContentDescription(activity.getString(R.string.sort)).performClick()
        compose.onNodeWithText(activity.getString(R.string.playlist_sort_by_recently_played)).performClick()
        // waitForIdle lets the click's handling settle before the preference is read.
        compose.waitForIdle()

        assertEquals(SortPlaylistsBy.RecentlyPlayed, pref.sortPlaylistsBy)
        compose.idleUntil { shown() == listOf("Zed", "Abc") }
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        // The sheet is looked up by its TAG among the playlists page's child fragments; null means
        // it has closed.
        compose.idleUntil { page.childFragmentManager.findFragmentByTag(PlaylistSortBottomSheetDialogFragment.TAG) == null }
    }
}
