package com.bribevan.androidradio.playlist.category

import androidx.lifecycle.SavedStateHandle
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job 15: a playlist category page lists the category's featured playlists, browsed through the media service. */
@RunWith(RobolectricTestRunner::class)
class PlaylistCategoryJobTest {
    private val server = startAppServer().also { logIn(it) }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theMoodCategoryListsItsPlaylists() {
        connectBrowsing()
        val koin = GlobalContext.get()
        val viewModel = PlaylistCategoryViewModel(
            SavedStateHandle(
                mapOf(
                    "com.bribevan.androidradio.ATTR_MEDIA_ID" to "__MP3_PLAYLIST_CATEGORY_ID__/1",
                    "com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME" to "Mood",
                ),
            ),
            koin.get(),
            koin.get(),
        )

        idleUntil { viewModel.uiState.value is PlaylistCategoryUiState.Success }
        val state = viewModel.uiState.value as PlaylistCategoryUiState.Success
        assertEquals("Mood", state.categoryName)
        assertEquals(listOf("Chill Evening", "Party Starters"), state.items.map { it.title })
    }
}
