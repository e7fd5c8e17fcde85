package com.bribevan.androidradio.ui.screens.albumdetails

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.bribevan.androidradio.R
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.androidradio.testing.visibleTexts
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 14: the album page shows the album's title, artist and tracks, browsed through the media service. */
// A screen tall enough for the header and every row: the list composes only the rows on screen.
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner::class)
class AlbumPageJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theAlbumPageListsItsTracks() {
        connectBrowsing()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val viewModel = GlobalContext.get().get<AlbumDetailsViewModel> { parametersOf("__ALBUM_ID__/501", false) }
        activity.setContent {
            RJAppTheme {
                AlbumDetailsScreen(
                    onPaywallClick = {}, onPremiumContentClick = { _, _, _ -> }, mediaId = "__ALBUM_ID__/501",
                    canOnlyPlayDownloadedTracks = false, onBackClick = {}, onNavigateBack = {}, viewModel = viewModel,
                    onAddToPlaylist = {}, onMediaOptionsClick = {}, onShareClick = {},
                    onPlayClick = { _, _, _ -> },
                )
            }
        }

        idleUntil { activity.visibleTexts().containsAll(listOf("Morning Light", "Sara Vale", "Paper Boats", "Blue Hour")) }
        assertEquals(3, viewModel.state.value.trackCount)
        assertEquals("501", viewModel.state.value.albumId)
    }
}
