package com.bribevan.androidradio.media.library

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.settings.ui.view.PreferenceSettingsManager
import com.bribevan.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** Job: a car's browser walks the library from its root down to a category's playlists, from the server. */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoBrowseTest {
    private val server = StubServer().also { it.start(0) }
    private val koin get() = GlobalContext.get()

    @Before
    fun pointAtServer() {
        koin.get<PreferenceSettingsManager>().baseUrl = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun browsesFromTheCarRootToTheServersPlaylists() = runBlocking {
        val root = koin.get<GetAndroidAutoRoot>()().map { it.mediaId }
        assertEquals(listOf(MP3_CATEGORIES, MP3_PLAYLISTS_AND_CATEGORIES, PODCAST_CATEGORIES), root)

        val playlistsNode = koin.get<GetPlaylistsWithCategories>()()
        val ids = playlistsNode.map { it.mediaId.orEmpty() }
        assertEquals(listOf("__PLAYLISTS_MP3_SECTION_FEATURED__", "__SECTION_MY_MP3_PLAYLISTS__"), ids.take(2))
        val category = playlistsNode.first { it.mediaId!!.startsWith("__MP3_PLAYLIST_CATEGORY_ID__/") }
        assertTrue(category.isBrowsable)

        val playlists = koin.get<GetMp3PlaylistsForCategory>()(extractId(category.mediaId!!))
        assertTrue(playlists.isNotEmpty())
        assertTrue(playlists.all { it.mediaId!!.startsWith("__MP3_PLAYLIST_ID__/") && it.description.title!!.isNotEmpty() })

        val featured = koin.get<GetFeaturedMp3Playlists>()()
        assertTrue(featured.map { it.mediaId }.containsAll(playlists.map { it.mediaId }))
    }
}
