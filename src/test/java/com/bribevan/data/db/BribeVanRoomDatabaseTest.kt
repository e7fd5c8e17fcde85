/*
 * Exercises the DAOs of the database that BribeVanRoomDatabase.build opens, on Robolectric's
 * application context. Each test instance builds its own database handle, and close() shuts it
 * after the test. Every test writes through a DAO, then reads back either with a suspend query or
 * with the first value of an observed flow. Private helpers build entities with fixed filler
 * values; only ids, names, dates and order fields vary.
 */
package com.bribevan.data.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.data.db.entity.Artist
import com.bribevan.data.db.entity.LibraryPinEntity
import com.bribevan.data.db.entity.LocationSearchHistory
import com.bribevan.data.db.entity.Playlist
import com.bribevan.data.db.entity.PlaylistItem
import com.bribevan.data.db.entity.PodcastShow
import com.bribevan.data.db.entity.RecentlyPlayedItem
import com.bribevan.data.db.entity.UserPlaySkipItem
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Round trips through the database file the app opens (schema 21, checked on open). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BribeVanRoomDatabaseTest {
    private val db = BribeVanRoomDatabase.build(ApplicationProvider.getApplicationContext())

    @After
    fun close() = db.close()

    @Test
    fun followedArtistsAndShowsKeepOnlyTheServersList() = runBlocking {
        val artists = db.artistDao()
        artists.insertOrReplace(listOf(artist("1", "Arash"), artist("2", "Googoosh")))
        // "1" is missing from the new list and gets deleted, "3" is inserted, and "2" stays. The
        // ids are sorted before comparing, since the stream's order isn't asserted.
        artists.deleteIfNotInOrInsert(listOf(artist("2", "Googoosh"), artist("3", "Ebi")))
        assertEquals(listOf("2", "3"), artists.loadArtistsStream().first().map { it.id }.sorted())
        assertEquals("3", artists.getArtistByName("Ebi")?.id)
        // The lower-case query "goo" finds the capitalised name "Googoosh".
        assertEquals(listOf("Googoosh"), artists.searchByName("goo").map { it.name })
        artists.delete("3")
        // After delete("3"), a lookup by name returns null.
        assertNull(artists.getArtistByName("Ebi"))

        val shows = db.podcastShowsDao()
        shows.deleteIfNotInOrInsert(listOf(show("a"), show("b")))
        // The second call keeps only "b", so show "a" is deleted.
        shows.deleteIfNotInOrInsert(listOf(show("b")))
        assertEquals(listOf("b"), shows.loadShowsStream().first().map { it.id })
    }

    @Test
    fun recentlyPlayedListsTheLatestVisiblePlayOfEachItem() = runBlocking {
        val dao = db.recentlyPlayedDao()
        dao.insert(played("x", 1, show = true))
        dao.insert(played("x", 2, show = true))
        dao.insert(played("y", 3, show = false))
        dao.insert(played("z", 4, show = true, type = "podcast"))

        // Newest first, one row per id at its latest date: z at 4, then x at 2. The hidden y is
        // left out.
        assertEquals(listOf("z" to 4L, "x" to 2L), dao.observeItemsToShow(10).first().map { it.id to it.date.time })
        // With showOnly = false the hidden y is included, and x still appears once, for three ids
        // from four inserts.
        assertEquals(listOf("z", "y", "x"), dao.loadAll(10, showOnly = false).map { it.id })
        // y is also an mp3, but it is hidden, so only x is returned.
        assertEquals(listOf("x"), dao.loadItemsByType("mp3", 10).first().map { it.id })
        assertEquals(2L, dao.observeLastPlayedDates("mp3").first().single { it.id == "x" }.date.time)
        // A play again the same day comes back as the stored row (its entry id) with the new date, and replaces it.
        dao.insert(dao.getLastPlayedItemById("z")!!.copy(date = Date(5)))
        // z still appears once, now at date 5.
        assertEquals(listOf("z" to 5L, "x" to 2L), dao.observeItemsToShow(10).first().map { it.id to it.date.time })

        dao.delete("x")
        // delete("x") removes only x's newest play (date 2); the date-1 play is still there and
        // becomes the last.
        assertEquals(1L, dao.getLastPlayedItemById("x")?.date?.time)
        dao.nuke()
        // nuke empties the table, hidden rows included.
        assertTrue(dao.loadAll(10, showOnly = false).isEmpty())
    }

    @Test
    fun pinsLocationsAndSkipsRoundTrip() = runBlocking {
        val pins = db.libraryPinDao()
        pins.replaceAll(listOf(LibraryPinEntity(1, "mp3_playlist", "p2", 2), LibraryPinEntity(2, "artist", "a1", 1)))
        pins.replaceAll(listOf(LibraryPinEntity(3, "album", "b", 2), LibraryPinEntity(4, "artist", "a1", 1)))
        // After the second replaceAll only its pins remain: p2 from the first set is gone.
        assertEquals(listOf("a1", "b"), pins.observePins().first().map { it.itemId })

        val history = db.locationSearchHistoryDao()
        history.insert(LocationSearchHistory(7, "Toronto", "CA", createdAt = 5))
        history.insert(LocationSearchHistory(8, "Berlin", "DE", createdAt = 9))
        // Newest createdAt first: Berlin (9) before Toronto (5).
        assertEquals(listOf("Berlin", "Toronto"), history.observeHistory().first().map { it.city })

        val skips = db.userPlaySkipsDao()
        val skip = UserPlaySkipItem("42", "mp3", position = 10, duration = 200, playlistId = "p")
        skips.insertOrReplace(skip)
        // The stored row comes back equal to the inserted value.
        assertEquals(listOf(skip), skips.loadAll())
        skips.deleteAll(listOf(skip))
        assertTrue(skips.loadAll().isEmpty())
    }

    @Test
    fun playlistsKeepTheirItemsUntilTheTablesAreCleared() = runBlocking {
        val playlists = db.playlistDao()
        val items = db.playlistItemDao()
        playlists.insertAll(listOf(playlist("p1", "Road Trip", Date(1)), playlist("p2", "Focus", Date(2))))
        items.insertAll(listOf(track(1, 1001, "p1", order = 2), track(2, 1002, "p1", order = 1), track(3, 1001, "p2", order = 1)))

        // p2, with the later Date(2), is listed before p1, with Date(1).
        assertEquals(listOf("p2", "p1"), playlists.loadPlaylistBySubtype("CUSTOM").first().map { it.id })
        assertEquals(listOf("Road Trip"), playlists.searchPlaylistsByTitle("trip").map { it.playlist.title })
        // A playlist's items follow their order field: 1002 (order 1) before 1001 (order 2).
        assertEquals(listOf(1002L, 1001L), playlists.searchPlaylistsByTitle("trip").single().items.map { it.id })
        assertTrue(items.isInPlaylist("p2", 1001))
        // updateTitle returns true once a row changes; the search below then finds the new title.
        assertTrue(playlists.updateTitle("p2", "Deep Focus"))
        assertEquals(listOf("Deep Focus"), playlists.searchPlaylistsByTitle("focus").map { it.playlist.title })

        playlists.nuke()
        // The two tables are cleared separately. After items.nuke, isInPlaylist returns false for
        // an item it found before.
        items.nuke()
        assertTrue(playlists.loadPlaylistBySubtype("CUSTOM").first().isEmpty())
        assertEquals(false, items.isInPlaylist("p2", 1001))
    }

    /**
     * Only id, title and the two dates vary; every other argument is fixed filler.
     */
    private fun playlist(id: String, title: String, createdAt: Date) = Playlist(
        id, title, 0, createdAt, createdAt, "CUSTOM", "mp3", "share/$id", 0, true, null, false, null, null, null, "sam",
        myplaylist = true, following = false, username = "sam", lastUpdate = null, isCollaborator = false, owner = null,
        collaborators = null, showTrackNumbers = false, caption = null,
    )

    /**
     * The first argument is the item's row id; it.id in the assertions reads the second argument,
     * the song id.
     */
    private fun track(item: Long, id: Long, playlistId: String, order: Int) = PlaylistItem(
        item, id, "Song $id", false, "photo", null, "0", "0", "Artist", "Song $id", "mp3", order, "0", "link", null, null, null,
        null, null, null, null, "share/$id", null, playlistId, null, 200.0,
    )

    private fun artist(id: String, name: String) = Artist(id, name, "photo", "thumb", "share/$id")

    private fun show(id: String) = PodcastShow(id, "Show $id", "photo", "thumb", "share/$id")

    /**
     * Every play gets entry id 0, yet the plays stay separate rows, as x's date-1 play surviving
     * delete shows.
     */
    private fun played(id: String, date: Long, show: Boolean, type: String = "mp3") =
        RecentlyPlayedItem(0, id, Date(date), type, "title $id", "subtitle", null, show, explicit = false)
}
