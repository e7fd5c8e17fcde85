/*
 * Checks the table of downloaded items: each row holds an item's JSON and the file URIs of its
 * media, photo and thumbnail, and removal must delete both the row and those files. Stored item
 * ids take the form type_number, and the helper maps app media ids onto them and back. One test
 * writes an old version-2 database by hand and checks that opening it upgrades cleanly on a worker
 * thread. Each test gets a fresh helper, closed after the test.
 */
package com.bribevan.androidradio.backend.db

import android.app.Application
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.bribevan.androidradio.backend.entity.SyncItem
import java.io.File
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
class SyncDbHelperTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val helper = SyncDbHelper(context)

    @After
    fun close() = helper.close()

    /**
     * Writes three small real files so that removal can be checked by their absence; the JSON id
     * is the part after the underscore, so "mp3_12" gives {"id":"12"}.
     */
    private fun stored(itemId: String): SyncItem {
        val media = File(context.filesDir, "$itemId.mp3").apply { writeText("m") }
        val photo = File(context.filesDir, "$itemId.jpg").apply { writeText("p") }
        val thumb = File(context.filesDir, "${itemId}_thumb.jpg").apply { writeText("t") }
        return SyncItem(itemId, """{"id":"${itemId.substringAfter('_')}"}""").apply {
            localMediaUri = media.toURI().toString()
            localPhotoUri = photo.toURI().toString()
            localThumbnailUri = thumb.toURI().toString()
        }
    }

    @Test
    fun insertedItemLoadsBackWithItsLocalFiles() {
        val item = stored("mp3_12")
        // insert answers with a media id built from the stored id, here with a pipe before the
        // number.
        assertEquals("__MP3_ID__|12", helper.insert(item))

        val loaded = helper.load("mp3_12")!!
        assertEquals(item.json, loaded.json)
        // The loaded item reports the same URIs that were set through the local fields before
        // insert.
        assertEquals(item.localMediaUri, loaded.mediaUri)
        assertEquals(item.localThumbnailUri, loaded.thumbnailUri)
        // A stored item reports status 2 and an unknown id reports 0.
        assertEquals(2, helper.getSyncStatus("mp3_12"))
        assertEquals(0, helper.getSyncStatus("mp3_13"))

        // update returns the number of rows changed, one here.
        assertEquals(1, helper.update("mp3_12", """{"id":"12","likes":"3"}"""))
        assertEquals("""{"id":"12","likes":"3"}""", helper.load("mp3_12")!!.json)
    }

    @Test
    fun typePatternsKeepSongsVideosAndPodcastsApart() {
        helper.insert(stored("mp3_1"))
        helper.insert(stored("video_2"))
        helper.insert(stored("podcast_3"))
        // "mp3x_4" starts with "mp3" but not "mp3_", so the song pattern must leave it out and
        // still return only "mp3_1".
        helper.insert(stored("mp3x_4"))

        assertEquals(listOf("mp3_1"), helper.loadAll(helper.getItemIdPattern(1)!!).map { it.itemId })
        assertEquals(listOf("video_2"), helper.loadAll(helper.getItemIdPattern(2)!!).map { it.itemId })
        assertEquals(listOf("podcast_3"), helper.loadAll(helper.getItemIdPattern(3)!!).map { it.itemId })
        // Type numbers other than 1, 2 and 3 have no pattern.
        assertNull(helper.getItemIdPattern(9))
    }

    @Test
    fun removingAnItemDeletesItsRowAndFiles() {
        val item = stored("video_7")
        helper.insert(item)

        // The first removal deletes one row and the files; the second finds nothing and returns 0.
        assertEquals(1, helper.removeVideo("__VIDEO_ID__/7"))
        assertFalse(helper.isSynced("video_7"))
        assertFalse(File(java.net.URI(item.localMediaUri!!)).exists())
        assertFalse(File(java.net.URI(item.localThumbnailUri!!)).exists())
        assertEquals(0, helper.removeVideo("__VIDEO_ID__/7"))
    }

    @Test
    fun deleteAllEmptiesTheTable() {
        helper.insert(stored("mp3_1"))
        helper.insert(stored("podcast_2"))
        assertEquals(2, helper.deleteAll())
        // "%" is given as a pattern that matches every id.
        assertTrue(helper.loadAll("%").isEmpty())
    }

    @Test
    fun versionTwoUpgradeOnABackgroundThreadDropsRowsWithoutAnId() {
        // Builds a version-2 synced_items table holding one row with a NULL item id, whose three
        // URIs all point at one real file, plus a saved login, before the helper first opens the
        // database.
        val media = File(context.filesDir, "noid.mp3").apply { writeText("m") }.toURI().toString()
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(SyncDbHelper.DATABASE_NAME).apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("CREATE TABLE synced_items (_id INTEGER PRIMARY KEY, _item_id TEXT, _json_string TEXT, _media_uri TEXT, _photo_uri TEXT, _thumbnail_uri TEXT)")
            db.execSQL("INSERT INTO synced_items (_item_id, _json_string, _media_uri, _photo_uri, _thumbnail_uri) VALUES (NULL, '{}', ?, ?, ?)", arrayOf(media, media, media))
            db.version = 2
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_key_account_login", "sam").commit()

        var failure: Throwable? = null
        var rows = -1L
        // The first read opens the database and runs the upgrade on this thread; a throw there
        // would not fail the test by itself, so it is kept in failure, and rows starts at -1 so
        // that a count never read can't pass as 0.
        Thread { runCatching { rows = DatabaseUtils.queryNumEntries(helper.readableDatabase, "synced_items") }.onFailure { failure = it } }
            .apply { start(); join() }

        assertNull(failure)
        assertEquals(0L, rows)
        // The upgrade also clears the saved login preference.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login"))
    }

    @Test
    fun mediaIdsMapToTheirStoredIds() {
        assertEquals("mp3_5", helper.createId("__MP3_ID__/5"))
        // An album media id carries the album and then, after the pipe, the track, and only the
        // track number goes into the stored id.
        assertEquals("mp3_6", helper.createId("__ALBUM_ID__/9|6"))
        assertEquals("podcast_7", helper.createId("__PODCAST_ID__/7"))
        assertEquals("video_8", helper.createId("__VIDEO_ID__/8"))
        assertNull(helper.createId("__EVENT_ID__/1"))
    }
}
