/*
 * Opens a playlist category through the launcher activity's routing and checks the screen texts.
 * The category id goes in the page path, and the category name goes in an extra bundle. Opening
 * one of the listed playlists must replace the category page with the playlist details fragment,
 * which shows that playlist's tracks.
 */
package com.bribevan.androidradio.playlist.category

import androidx.core.os.bundleOf
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.clickText
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.ui.screens.playlist.details.PlaylistDetailsFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A playlist category opened through the main activity's routing lists the category's featured playlists; one opens its page. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class PlaylistCategoryJobTest {
    /**
     * The server is started and logged in at construction, before the page opens.
     */
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        // Browsing is disconnected before the server is stopped.
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theMoodCategoryListsItsPlaylists() {
        // The category name travels in the bundle under this key, while the category id "1" is
        // part of the page path.
        val name = bundleOf("com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME" to "Mood")
        // use closes the activity scenario when the block ends, even if an assertion fails.
        openPage("__MP3_PLAYLIST_CATEGORY_ID__/1", name).use { page ->
            awaitTexts("Mood Playlists", "Chill Evening", "Party Starters")

            // Clicking one of the listed playlists opens that playlist's page.
            clickText("Party Starters")
            // The fragment check runs inside onActivity, where the scenario's activity is
            // available.
            page.onActivity { main -> idleUntil { main.supportFragmentManager.findFragmentById(R.id.fragment_container) is PlaylistDetailsFragment } }
            // The title is expected again on the details page, together with the playlist's
            // tracks.
            awaitTexts("Party Starters", "Dance Until Dawn", "Iron Road")
        }
    }
}
