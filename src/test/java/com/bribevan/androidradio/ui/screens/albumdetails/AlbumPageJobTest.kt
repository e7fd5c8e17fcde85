package com.bribevan.androidradio.ui.screens.albumdetails

import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.awaitTexts
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.openPage
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 14: an album opened through the main activity's routing shows its title, artist and tracks, browsed through the media service. */
// A screen tall enough for the header and every row: the list composes only the rows on screen.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class AlbumPageJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    @Test
    fun theAlbumPageListsItsTracks() {
        openPage("__ALBUM_ID__/501").use { page ->
            awaitTexts("Morning Light", "Sara Vale", "Paper Boats", "Blue Hour")
            page.onActivity { assertTrue(it.supportFragmentManager.findFragmentById(R.id.fragment_container) is Mp3AlbumFragment) }
        }
    }
}
