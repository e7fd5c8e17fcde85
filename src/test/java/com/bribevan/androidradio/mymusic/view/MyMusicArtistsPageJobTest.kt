/*
 * Drives the My Music hub through the launcher activity against a local app server. One artist is
 * followed through the repository first. The test then opens the Artists section, adds a
 * recommended artist through "Add more artists", and checks both the screen and the server's
 * followed list. Each step waits with idleUntil for the text the next step clicks, because pages
 * fill in from the server after they open.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.domain.repository.FollowedArtistsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Followed and recommended artists: the hub's Artists section lists the artists the user follows; "Add more
 * artists" opens the recommended artists, and the one picked there is followed on the server and listed.
 */
@Config(qualifiers = "h1400dp")
@RunWith(RobolectricTestRunner::class)
class MyMusicArtistsPageJobTest {
    /**
     * The empty compose rule creates no activity itself; it finds the Compose content of the
     * activity that openPage starts.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The server starts and the session is logged in while the test instance is constructed,
     * before any test method or page runs.
     */
    private val server = startAppServer().also { logIn(it) }
    /**
     * This is a getter, so each use reads whichever Koin context is started at that moment rather
     * than one captured at construction.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun tearDown() {
        // Browsing is disconnected before the server stops, so the app is no longer bound to it
        // when it goes away.
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun aRecommendedArtistPickedOnTheArtistsPageIsFollowed() {
        // Following "Sara Vale" before the page opens gives the Artists section one known artist;
        // the assertion fails the test if the repository reports the follow failed.
        assertTrue(runBlocking { koin.get<FollowedArtistsRepository>().followArtists(listOf("Sara Vale")) })
        lateinit var activity: MainLauncherActivity
        // onActivity runs the block with the started activity, so the lateinit is set before it is
        // first read.
        openPage("__SECTION_MY_MUSIC__").onActivity { activity = it }
        val addMore = activity.getString(R.string.add_more_artists)
        // The hub is ready once the Artists section's title is on screen; clicking earlier would
        // find no node.
        compose.idleUntil { activity.getString(R.string.my_music_artists) in activity.visibleTexts() }

        compose.onNodeWithText(activity.getString(R.string.my_music_artists)).performClick()
        // Waits for both the already followed artist and the "Add more artists" entry before
        // clicking the entry.
        compose.idleUntil { activity.visibleTexts().containsAll(listOf("Sara Vale", addMore)) }
        compose.onNodeWithText(addMore).performClick()
        // onAllNodesWithText returns an empty list while the artist is not shown yet, where
        // onNodeWithText would fail the wait at once.
        compose.idleUntil { compose.onAllNodesWithText("Kian Bright").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Kian Bright").performClick()
        // Done confirms the pick of "Kian Bright" on the recommended artists page.
        compose.onNodeWithText(activity.getString(R.string.done)).performClick()

        // Done vanishing marks the recommended page as closed, and only then is the artists list
        // checked again.
        compose.idleUntil { compose.onAllNodesWithText(activity.getString(R.string.done)).fetchSemanticsNodes().isEmpty() }
        compose.idleUntil { activity.visibleTexts().containsAll(listOf("Kian Bright", "Sara Vale")) }
        // The cast throws unless the API call returned Success, which fails the test.
        val followed = runBlocking { koin.get<BribeVanAPI>().getFollowedArtists() } as NetworkResult.Success
        // Names are compared as sets, so the order the server returns them in does not matter.
        assertEquals(setOf("Kian Bright", "Sara Vale"), followed.data.map { it.name }.toSet())
    }
}
