/*
 * Walks the playback service's browse tree the way a car or other media browser would, through
 * MusicServiceConnection subscriptions served by the local app server. Each test connects browsing
 * itself, and tearDown disconnects and stops the server. Only the saved-album test logs in, since
 * it needs a user library. The children helper turns the asynchronous subscription into a blocking
 * call, so each level of the tree can feed the next.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.androidradio.media.MusicLibraryService
import com.bribevan.androidradio.media.MusicServiceConnection
import com.bribevan.androidradio.testing.connectBrowsing
import com.bribevan.androidradio.testing.disconnectBrowsing
import com.bribevan.androidradio.testing.idleUntil
import com.bribevan.androidradio.testing.logIn
import com.bribevan.androidradio.testing.startAppServer
import com.bribevan.domain.repository.MyMusicLibraryRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/**
 * Job: a car's browser walks the playback service's tree from the car root down to a category's playlists, from the
 * server; a browser opens a podcast category's episodes and a saved album's songs.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidAutoBrowseTest {
    private val server = startAppServer()

    @After
    fun tearDown() {
        disconnectBrowsing()
        server.stop()
    }

    /** What a media browser does: subscribe to a node and take the children the service sends. */
    private fun children(parentId: String): List<MediaBrowserCompat.MediaItem> {
        // Stays null until the service answers, which is what the wait below polls on. An empty
        // list still counts as an answer.
        var items: List<MediaBrowserCompat.MediaItem>? = null
        GlobalContext.get().get<MusicServiceConnection>().subscribe(parentId, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                items = children
            }
        })
        idleUntil { items != null }
        // Returns the first delivery. A later one would only replace the local variable after the
        // method has returned.
        return items!!
    }

    @Test
    fun browsesFromTheCarRootToTheServersPlaylists() {
        connectBrowsing()
        val root = children(MusicLibraryService.ROOT_AUTO).map { it.mediaId }
        // The car root's order is checked exactly, not just its contents.
        assertEquals(listOf(MP3_CATEGORIES, MP3_PLAYLISTS_AND_CATEGORIES, PODCAST_CATEGORIES), root)

        val playlistsNode = children(MP3_PLAYLISTS_AND_CATEGORIES)
        assertEquals(
            listOf("__PLAYLISTS_MP3_SECTION_FEATURED__", "__SECTION_MY_MP3_PLAYLISTS__"),
            playlistsNode.take(2).map { it.mediaId },
        )
        // A category is found by its id prefix and must be browsable so a car can open it.
        val category = playlistsNode.first { it.mediaId!!.startsWith("__MP3_PLAYLIST_CATEGORY_ID__/") }
        assertTrue(category.isBrowsable)

        val playlists = children(category.mediaId!!)
        assertTrue(playlists.isNotEmpty())
        // Every playlist must carry the playlist id prefix and a non-empty title for the car's
        // list.
        assertTrue(playlists.all { it.mediaId!!.startsWith("__MP3_PLAYLIST_ID__/") && it.description.title!!.isNotEmpty() })
    }

    @Test
    fun aPodcastCategorysEpisodesCarryTheirDateAsTheShortDate() {
        connectBrowsing()
        val episodes = children("$PODCAST_CATEGORIES/talk")
        assertEquals(
            mapOf("__PODCAST_ID__/3003" to "2026-11-28", "__PODCAST_ID__/3002" to "2026-11-10", "__PODCAST_ID__/3001" to "2026-10-10"),
            episodes.associate { it.mediaId to it.description.extras!!.getString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE") },
        )
    }

    @Test
    fun aSavedAlbumListsItsSongsAlsoUnderOneOfItsSongsIds() {
        logIn(server)
        // The album is added to the library before connecting, so the service finds it among the
        // user's music.
        runBlocking { GlobalContext.get().get<MyMusicLibraryRepository>().addToLibrary("__ALBUM_ID__/1006") }
        connectBrowsing()
        val songs = children("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/1006").map { it.mediaId!! }
        // Using the second song's id as a parent must return the same songs in the same order.
        assertEquals(3, songs.size)
        // A song's id names its album before the '|'.
        assertEquals(songs, children(songs[1]).map { it.mediaId })
    }
}
