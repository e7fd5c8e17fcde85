/*
 * Checks the local library table behind the music library: writes go through upsert, and reads by
 * type, by id and type, by search text and by album track must reflect them. Each test builds rows
 * with the item helper, which fixes the album name to "Blue" and the first title to "Artist", so
 * only the id, type, second title, date and album id vary. The helper opens against the
 * Robolectric application context, and each test gets a fresh helper that close shuts after the
 * test.
 */
package com.bribevan.androidradio.backend.db

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.backend.entity.MyMusicItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyMusicDbHelperTest {
    private val helper = MyMusicDbHelper(ApplicationProvider.getApplicationContext())

    @After
    fun close() = helper.close()

    /**
     * Only the second title, type, update date and album id change between rows; the fixed album
     * name "Blue" is what the partial search in searchMatchesTitlesAndAlbumName relies on.
     */
    private fun item(id: String, type: String, song: String, updatedAt: String, albumId: String? = null) = MyMusicItem(
        itemId = id, albumArtist = null, albumId = albumId, albumName = "Blue", albumTrack = null,
        json = "{}", photoUrl = null, thumbnail = null, title1 = "Artist", title2 = song, type = type,
        updatedAt = updatedAt,
    )

    @Test
    fun upsertKeepsOneRowPerIdAndType() {
        helper.upsert(item("1", "mp3", "First", "2024-01-01"))
        // Same id and type as the row before, so this replaces it rather than adding a second mp3
        // row.
        helper.upsert(item("1", "mp3", "Renamed", "2024-01-02"))
        // Same id under another type is a separate row, which gives two rows in all.
        helper.upsert(item("1", "video", "Clip", "2024-01-03"))

        assertEquals(listOf("Renamed"), helper.load("mp3").map { it.title2 })
        // A null type loads rows of every type.
        assertEquals(2, helper.load(null).size)
        assertEquals("Renamed", helper.loadByIdAndType("1", "mp3")!!.title2)
        // The newest of the three dates, which here is also the last one written.
        assertEquals("2024-01-03", helper.getLastUpdateDate())
    }

    @Test
    fun searchMatchesTitlesAndAlbumName() {
        helper.upsert(item("1", "mp3", "Morning Song", "1"))
        helper.upsert(item("2", "mp3", "Night", "2"))

        // Lower-case "morning" still finds "Morning Song", so matching ignores case.
        assertEquals(listOf("1"), helper.search("morning").map { it.itemId })
        // "Blu" is only part of the shared album name, so both rows match through the album rather
        // than the titles.
        assertEquals(2, helper.search("Blu").size)
        assertTrue(helper.search("nothing").isEmpty())
    }

    @Test
    fun deleteRemovesOnlyThatItem() {
        helper.upsert(item("1", "mp3", "A", "1", albumId = "9"))
        helper.upsert(item("2", "mp3", "B", "1"))

        assertEquals("1", helper.loadTrackInAlbum("9", "1")!!.itemId)
        assertEquals(1, helper.delete("1", "mp3"))
        assertFalse(helper.isAdded("1", "mp3"))
        assertTrue(helper.isAdded("2", "mp3"))
        assertNull(helper.loadTrackInAlbum("9", "1"))
        // Only row "2" is left after the delete, so deleteAll reports one row.
        assertEquals(1, helper.deleteAll())
    }

    @Test
    fun mediaIdsMapToStoredTypes() {
        // Media ids are mapped by their prefix; an album id maps to the song type, and an event id
        // has no stored type.
        assertEquals("mp3", helper.getType("__MP3_ID__/1"))
        assertEquals("mp3", helper.getType("__ALBUM_ID__/1"))
        assertEquals("video", helper.getType("__VIDEO_ID__/1"))
        assertEquals("podcast", helper.getType("__PODCAST_ID__/1"))
        assertNull(helper.getType("__EVENT_ID__/1"))
    }
}
