/*
 * Keeps local synced media as rows of synced_items, each keyed by a type-prefixed item ID such as
 * mp3_<id> and holding the item's JSON plus file URIs for its media, photo and thumbnail.
 * SyncDbHelper is a SQLiteOpenHelper: onCreate builds the table on a fresh install, while
 * onUpgrade, also used for downgrades, migrates older schemas and drops rows whose files are gone.
 * createId turns a media ID into the stored item ID that load, isSynced, update and the delete and
 * remove methods look up, and getItemIdPattern gives the LIKE pattern loadAll filters by. The
 * deleting methods remove files on disk first and rows afterwards.
 */
package com.bribevan.androidradio.backend.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.bribevan.androidradio.backend.entity.SyncItem
import com.bribevan.androidradio.backend.repository.SyncStatus
import com.bribevan.androidradio.common.getItemIdFromMediaId
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import java.io.File
import java.net.URI
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * Builds from the SyncedItemsContract names the same synced_items schema that onCreate and the
 * version-1 migration write out as literal SQL.
 */
private const val SQL_CREATE_ENTRIES = "CREATE TABLE " + SyncedItemsContract.SyncedEntry.TABLE_NAME + " (" +
        BaseColumns._ID + " INTEGER PRIMARY KEY," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_ITEM_ID + " TEXT," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_JSON + " TEXT," +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_MEDIA_URI + " TEXT, " +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_PHOTO_URI + " TEXT, " +
        SyncedItemsContract.SyncedEntry.COLUMN_NAME_THUMBNAIL_URI + " TEXT)"

/**
 * The context serves both the preference lookups in onUpgrade and the logged-out dialog.
 */
class SyncDbHelper(private val context: Context) :
        SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object {
        const val DATABASE_NAME = "rj_sync.db"

        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion
         * on the next open; a stored version above it routes through onDowngrade instead.
         */
        const val DATABASE_VERSION = 4

        private const val TAG = "SyncDbHelper"
    }

    /**
     * Runs only when no database exists, so a fresh install gets the current table directly and
     * none of the onUpgrade migrations or cleanups run.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE synced_items (" +
                "_id INTEGER PRIMARY KEY," +
                "_item_id TEXT," +
                "_json_string TEXT," +
                "_media_uri TEXT, " +
                "_photo_uri TEXT, " +
                "_thumbnail_uri TEXT)"
        )
    }
    /**
     * Reuses the upgrade path. For example, going from 5 down to 4 matches neither numbered
     * migration, so only the orphan scan for oldVersion >= 2 runs.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Branches are keyed on the exact old version and run in sequence within one call. A version-2
     * database gets the corrupt-row purge and then the orphan scan. A version-3 database gets only
     * the orphan scan. A version-1 database gets only the import, since 1 fails the oldVersion >=
     * 2 test.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        logToSinks(LogPriority.Info, LogDestination.LocalAndRemote, null) {
            "Upgrading database oldVersion: $oldVersion newVersion: $newVersion"
        }

        if (oldVersion == 1) {
            // migrate the old mp3 table and some old data in SharedPreferences to the new database
            db.execSQL(
                "CREATE TABLE synced_items (" +
                    "_id INTEGER PRIMARY KEY," +
                    "_item_id TEXT," +
                    "_json_string TEXT," +
                    "_media_uri TEXT, " +
                    "_photo_uri TEXT, " +
                    "_thumbnail_uri TEXT)"
            )

            // iterate over the old mp3's table, getting only items w/ non-empty JSON string
            val cursor = db.query(
                "mp3",
                null,
                "json IS NOT NULL AND json != ''",
                null,
                null,
                null,
                null
            )

            val utf8Charset = Charset.forName("UTF-8")

            // for each item, create a new SyncItem and add to the database
            var importedItems = 0
            var prunedItems = 0
            if (cursor.moveToFirst()) {
                // The advance test sits after the try/catch, so a row with bad JSON is logged and
                // skipped without ending the loop.
                while (true) {
                    val jsonString = cursor.getString(cursor.getColumnIndex("json"))
                    try {
                        val json = JSONObject(jsonString)

                        // build the new item ID
                        val type = json.optString("type")
                        val id = json.optString("id")
                        // optString yields an empty string for a missing key. So type mp3 and id
                        // abc give mp3_abc, while a row missing both gives just _.
                        val typeId = type + "_" + id
                        val filepathIndex = cursor.getColumnIndex("filepath")
                        val filepath = if (cursor.isNull(filepathIndex)) {
                            null
                        } else {
                            cursor.getString(filepathIndex)
                        }

                        // photoLarge becomes the photo, photo becomes the thumbnail
                        val photo = cursor.getBlob(cursor.getColumnIndex("photoLarge"))
                        val thumbnail = cursor.getBlob(cursor.getColumnIndex("photo"))

                        // A row is imported only when it has a media path and both blobs. Anything
                        // less is counted as pruned, and whatever files it still names are
                        // deleted.
                        if (filepath.isNullOrEmpty() || photo == null || thumbnail == null) {
                            // prune this item: it lacks local files, so delete whatever files remain

                            try {
                                if (!filepath.isNullOrEmpty()) {
                                    // URI.create rejects malformed strings and File(URI) rejects
                                    // non-file or relative URIs, both with
                                    // IllegalArgumentException. The catch swallows it so the photo
                                    // and thumbnail deletes still run.
                                    File(URI.create(filepath)).delete()
                                }
                            } catch (e: IllegalArgumentException) {
                                // invalid URI, nothing to delete
                            }

                            photo?.let { blobToFile(it, utf8Charset).delete() }
                            thumbnail?.let { blobToFile(it, utf8Charset).delete() }

                            ++prunedItems
                        } else {
                            // the blobs hold file paths; store them as file URIs
                            val photoFilePath = blobToFile(photo, utf8Charset).toURI().toString()
                            val thumbnailFilePath = blobToFile(thumbnail, utf8Charset).toURI().toString()

                            val values = ContentValues()
                            values.put("_item_id", typeId)
                            values.put("_json_string", jsonString)
                            values.put("_media_uri", filepath)
                            values.put("_photo_uri", photoFilePath)
                            values.put("_thumbnail_uri", thumbnailFilePath)

                            db.insert("synced_items", null, values)
                            ++importedItems
                        }
                    } catch (e: JSONException) {
                        logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote, e) {
                            "Could not create JSONObject from JSON string; skipping row ${cursor.position}"
                        }
                    }

                    if (!cursor.moveToNext()) {
                        break
                    }
                }
            }

            // Closed before the old table is dropped, so the import query is finished first.
            cursor.close()

            // delete old mp3s table
            db.execSQL("DROP TABLE IF EXISTS mp3")

            logToSinks(LogPriority.Info, LogDestination.LocalAndRemote, null) {
                "Imported $importedItems items, dropped $prunedItems without local files"
            }

            // clear shared preferences
            if (PreferenceManager.getDefaultSharedPreferences(context).contains("rj_username")) {
                // The dialog is shown only when the key was actually present and has just been
                // removed.
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("rj_username").apply()

                logToSinks(LogPriority.Info, LogDestination.LocalAndRemote, null) {
                    "v1 migration cleared rj_username, user was logged out"
                }

                showLoggedOutDialog()
            }
        }

        if (oldVersion == 2) {
            // delete the corrupt/old items

            // _item_id must look like type_id: a literal _ with text on both sides
            val validItemIdSqlPattern = "_item_id NOT LIKE '_%\\__%' ESCAPE '\\'"

            // Removes rows only; any files these rows point to stay on disk.
            db.delete(
                "synced_items",
                "_json_string IS NULL OR " +
                "_json_string = '' OR " +
                "_item_id IS NULL OR " +
                validItemIdSqlPattern + " OR " +
                "_media_uri IS NULL OR " +
                "_media_uri = '' OR " +
                "_photo_uri IS NULL OR " +
                "_photo_uri = '' OR " +
                "_thumbnail_uri IS NULL OR " +
                "_thumbnail_uri= ''", null)

            // clear the stored login, the user has to log in again
            if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {
                // Same sign-out and dialog as the version-1 branch, for a different preference
                // key.
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("pref_key_account_login").apply()

                logToSinks(LogPriority.Info, LogDestination.LocalAndRemote, null) {
                    "v2 migration cleared login, user was logged out"
                }

                showLoggedOutDialog()
            }
        }

        // check if any of the items' media file is missing so that
        // they shouldn't be here anymore
        if (oldVersion >= 2) {
            // Scans every row for items whose media file no longer exists.
            val cursor = db.query("synced_items", null, null, null, null, null, null)
            if (cursor.moveToFirst()) {
                val itemsToDelete: ArrayList<String> = arrayListOf()
                // Any exception inside this try, such as URI.create failing on a NULL or malformed
                // _media_uri, ends the scan. The non-fatal is recorded and the batch delete below
                // is skipped, but files already deleted stay deleted.
                try {
                    while (true) {
                        val itemId = cursor.getString(cursor.getColumnIndex("_item_id"))
                        val mediaFilepath = cursor.getString(cursor.getColumnIndex("_media_uri"))
                        val photoPath = cursor.getString(cursor.getColumnIndex("_photo_uri"))
                        val thumbnailPath = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))

                        // dont care if they delete or fail to delete
                        // since these won't be used anymore and just hogging
                        // up local storage
                        if (!File(URI.create(mediaFilepath)).exists()) {
                            if (!itemId.isNullOrBlank()) {
                                itemsToDelete.add(itemId)
                            }
                            if (!photoPath.isNullOrBlank()) {
                                File(URI.create(photoPath)).delete()
                            }

                            if (!thumbnailPath.isNullOrBlank()) {
                                File(URI.create(thumbnailPath)).delete()
                            }
                        }

                        if (!cursor.moveToNext()) {
                            break
                        }
                    }

                    if (itemsToDelete.size > 0) {
                        // Builds one placeholder per collected ID. For example, two orphans give
                        // _item_id IN (?, ?), with the IDs bound in list order.
                        db.delete("synced_items", "_item_id IN (" + TextUtils.join(", ", itemsToDelete.map { "?" }) + ")", itemsToDelete.toTypedArray())
                    }
                    cursor.close()
                } catch (e: Exception) {
                    Log.recordNonFatal(TAG, IllegalStateException("Sync DB orphan cleanup failed during upgrade", e))
                    // close the cursor
                    cursor.close()
                }
            } else {
                // close the cursor
                cursor.close()
            }
        }
    }

    /**
     * onUpgrade runs on whichever thread opened the database, so building the dialog is posted to
     * the main looper. It shows once the main thread runs that block, after the migration has
     * moved on.
     */
    private fun showLoggedOutDialog() {
        Handler(Looper.getMainLooper()).post {
            AlertDialog.Builder(context)
                    .setMessage("You have been logged out. To access your playlists and liked items, please log in again.")
                    .setCancelable(false)
                    .setPositiveButton("Close", null)
                    .show()
        }
    }

    /**
     * Replaces only the JSON of matching rows and leaves the file URIs alone. Returns the number
     * of rows changed, 0 when no row has that ID.
     */
    fun update(id: String, updatedJson: String): Int {
        val whereArgs = arrayOf(id)
        val values = ContentValues().apply {
            put("_json_string", updatedJson)
        }

        return writableDatabase.update("synced_items", values,
                "_item_id = ?", whereArgs)
    }

    /**
     * Existence check only: it projects just _item_id and maps any match to STATUS_SYNCED and no
     * match to STATUS_NOT_SYNCED.
     */
    fun getSyncStatus(itemId: String): Int {
        val itemIdProjection = arrayOf("_item_id")
        val whereArgs = arrayOf(itemId)

        val cursor = readableDatabase.query("synced_items", itemIdProjection,
                "_item_id = ?", whereArgs, null, null, null)

        if (cursor.moveToFirst()) {
            cursor.close()
            return SyncStatus.STATUS_SYNCED.status
        } else {
            cursor.close()
            return SyncStatus.STATUS_NOT_SYNCED.status
        }
    }

    fun delete(itemId: String): Int {
        val whereArgs = arrayOf(itemId)
        return writableDatabase.delete("synced_items", "_item_id = ?", whereArgs)
    }

    /**
     * parameterList is joined as-is into the IN clause as its placeholders, so it must hold one ?
     * per entry of itemIds. For example, ids [a, b] with [?, ?] give _item_id IN(?,?).
     */
    fun delete(itemIds: List<String>, parameterList: List<String>): Int {
        val where = "_item_id IN(" + TextUtils.join(",", parameterList) + ")"
        val whereArgs = itemIds.toTypedArray()
        return writableDatabase.delete("synced_items", where, whereArgs)
    }

    /**
     * Deletes every synced file and row. Returns the number of rows removed, or 0 for an empty
     * table.
     */
    fun deleteAll(): Int {
        // first gather all the file URIs
        val cursor = writableDatabase.query("synced_items", arrayOf("_media_uri", "_photo_uri", "_thumbnail_uri", "_item_id"), null, null, null, null, null)
        val itemIds = ArrayList<String>()

        if (cursor.moveToFirst()) {
            while (true) {
                itemIds.add(cursor.getString(cursor.getColumnIndex("_item_id")))

                val photoUriStr = cursor.getString(cursor.getColumnIndex("_photo_uri"))
                val mediaUriStr = cursor.getString(cursor.getColumnIndex("_media_uri"))
                val thumbnailUriStr = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))

                try {
                    File(URI(mediaUriStr).path).delete()
                    File(URI(photoUriStr).path).delete()
                    File(URI(thumbnailUriStr).path).delete()
                } catch (e: Exception) {
                    // bad path or unable to delete
                }

                if (!cursor.moveToNext()) {
                    break
                }
            }

            cursor.close()

            // then go through and delete all the items
            var deleteCount = 0
            // Rows are deleted one ID at a time and the counts summed. If two rows share an ID,
            // the first delete removes both and the second adds 0, so the total still equals the
            // rows removed.
            for (itemId in itemIds) {
                deleteCount += writableDatabase.delete("synced_items", "_item_id = ?", arrayOf(itemId))
            }

            return deleteCount
        } else {
            cursor.close()
            return 0
        }
    }

    /**
     * itemIdPattern is a LIKE pattern with backslash as the escape, as produced by
     * getItemIdPattern. Returns an empty list when no row matches.
     */
    fun loadAll(itemIdPattern: String): List<SyncItem> {
        val items = ArrayList<SyncItem>()
        val selection = "_item_id LIKE ? ESCAPE '\\'"
        val selectionArgs = arrayOf(itemIdPattern)

        val cursor = readableDatabase.query("synced_items", null, selection, selectionArgs, null, null, null)
        if (cursor.moveToFirst()) {
            while (true) {
                val itemId = cursor.getString(cursor.getColumnIndex("_item_id"))
                val json = cursor.getString(cursor.getColumnIndex("_json_string"))
                val mediaUri = cursor.getString(cursor.getColumnIndex("_media_uri"))
                val photoUri = cursor.getString(cursor.getColumnIndex("_photo_uri"))
                val thumbnailUri = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))
                items.add(SyncItem(itemId, json, mediaUri, photoUri, thumbnailUri))

                if (!cursor.moveToNext()) {
                    break
                }
            }
            cursor.close()
        } else {
            cursor.close()
        }

        return items
    }

    /**
     * True when load finds a row for itemId.
     */
    fun isSynced(itemId: String): Boolean {
        return load(itemId) != null
    }

    /**
     * Builds a SyncItem from the first matching row, or returns null when there is none. Further
     * rows with the same ID are ignored.
     */
    fun load(itemId: String): SyncItem? {
        val selection = "_item_id = ?"
        val selectionArgs = arrayOf(itemId)

        val cursor = readableDatabase.query("synced_items", null, selection, selectionArgs, null, null, null)
        if (cursor.moveToFirst()) {
            var syncItem: SyncItem? = null
            try {
                val json = cursor.getString(cursor.getColumnIndex("_json_string"))
                val mediaUri = cursor.getString(cursor.getColumnIndex("_media_uri"))
                val photoUri = cursor.getString(cursor.getColumnIndex("_photo_uri"))
                val thumbnailUri = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))
                val id = cursor.getString(cursor.getColumnIndex("_item_id"))
                syncItem = SyncItem(id, json, mediaUri, photoUri, thumbnailUri)
                cursor.close()
            } catch (e: JSONException) {
                cursor.close()
            }
            return syncItem
        } else {
            cursor.close()
            return null
        }
    }

    /**
     * Inserts without checking for an existing row with this ID, so two calls leave two rows,
     * which the delete methods then remove together. Returns a media ID from the text between the
     * first and second underscore. For example, mp3_abc gives __MP3_ID__|abc. A null ID or another
     * prefix gives null. A matching prefix with no underscore makes split(...)[1] throw after the
     * insert.
     */
    fun insert(syncItem: SyncItem): String? {
        // save file URIs and JSON to the database, keyed by _item_id
        val values = ContentValues()
        values.put("_item_id", syncItem.itemId)
        values.put("_json_string", syncItem.json)
        values.put("_media_uri", syncItem.localMediaUri)
        values.put("_photo_uri", syncItem.localPhotoUri)
        values.put("_thumbnail_uri", syncItem.localThumbnailUri)
        writableDatabase.insert("synced_items", null, values)

        if (syncItem.itemId != null && syncItem.itemId.startsWith("mp3")) {
            return "__MP3_ID__|" + syncItem.itemId.split("_")[1]
        } else if (syncItem.itemId != null && syncItem.itemId.startsWith("podcast")) {
            return "__PODCAST_ID__|" + syncItem.itemId.split("_")[1]
        } else if (syncItem.itemId != null && syncItem.itemId.startsWith("video")) {
            return "__VIDEO_ID__|" + syncItem.itemId.split("_")[1]
        }

        return null
    }

    /**
     * These three helpers prefix the result of getItemIdFromMediaId with the type, matching the
     * IDs createId builds, then defer to deleteFilesAndItem.
     */
    fun removeMp3(mediaId: String): Int {
        return deleteFilesAndItem("mp3_" + getItemIdFromMediaId(mediaId))
    }

    fun removePodcast(mediaId: String): Int {
        return deleteFilesAndItem("podcast_" + getItemIdFromMediaId(mediaId))
    }

    fun removeVideo(mediaId: String): Int {
        return deleteFilesAndItem("video_" + getItemIdFromMediaId(mediaId))
    }

    /**
     * Finds all given IDs in one query, deletes each matched row's files, then deletes the rows
     * one ID at a time. Returns rows removed, 0 when none match.
     */
    fun deleteFilesAndItems(itemIds: List<String>): Int {
        val projection = arrayOf("_item_id", "_media_uri", "_photo_uri", "_thumbnail_uri")

        // in(?, ?)
        val argsStringList = ArrayList<String>()
        // Adds one placeholder per ID, so three IDs give _item_id IN(?,?,?).
        val selection = "_item_id IN(" + TextUtils.join(",", argsStringList.apply {
            repeat(itemIds.size) { add("?") }
        }) + ")"
        val selectionArgs = itemIds.toTypedArray()

        val cursor = writableDatabase.query("synced_items", projection, selection, selectionArgs, null, null, null)
        val itemIDs = ArrayList<String>()

        if (cursor.moveToFirst()) {
            while (true) {
                itemIDs.add(cursor.getString(cursor.getColumnIndex("_item_id")))

                val photoUriStr = cursor.getString(cursor.getColumnIndex("_photo_uri"))
                val mediaUriStr = cursor.getString(cursor.getColumnIndex("_media_uri"))
                val thumbnailUriStr = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))

                // As in deleteAll, one failure skips the rest of that row's files but not its row
                // delete.
                try {
                    File(URI(mediaUriStr).path).delete()
                    File(URI(photoUriStr).path).delete()
                    File(URI(thumbnailUriStr).path).delete()
                } catch (e: Exception) {
                    // bad path or unable to delete
                }

                if (!cursor.moveToNext()) {
                    break
                }
            }

            cursor.close()

            // then go through and delete all the items
            var deleteCount = 0
            for (itemId in itemIDs) {
                deleteCount += writableDatabase.delete("synced_items", "_item_id = ?", arrayOf(itemId))
            }

            return deleteCount
        } else {
            cursor.close()
            return 0
        }
    }

    /**
     * Unlike the batch deletes, each file gets its own try, so a bad media URI does not stop the
     * photo and thumbnail deletes, and each failure is logged with the item ID. Returns the rows
     * deleted, 0 for an unknown ID.
     */
    private fun deleteFilesAndItem(itemId: String): Int {
        // get the URI's
        val projection = arrayOf("_media_uri", "_photo_uri", "_thumbnail_uri")
        val selection = "_item_id = ?"
        val selectionArgs = arrayOf(itemId)
        val cursor = readableDatabase.query("synced_items", projection, selection, selectionArgs, null, null, null)

        if (cursor.moveToFirst()) {

            // pull out the path's
            val mediaUriStr = cursor.getString(cursor.getColumnIndex("_media_uri"))
            val photoUriStr = cursor.getString(cursor.getColumnIndex("_photo_uri"))
            val thumbnailUriStr = cursor.getString(cursor.getColumnIndex("_thumbnail_uri"))

            // try to delete each file
            var mediaFileDeleted: Boolean
            var photoFileDeleted: Boolean
            var thumbnailFileDeleted: Boolean
            try {
                mediaFileDeleted = File(URI(mediaUriStr).path).delete()
            } catch (e: Exception) {
                mediaFileDeleted = false
                logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote, e) {
                    "error occurred deleting synced media file for itemId=" + itemId
                }
            }

            try {
                photoFileDeleted = File(URI(photoUriStr).path).delete()
            } catch (e: Exception) {
                photoFileDeleted = false
                logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote, e) {
                    "error occurred deleting synced photo file for itemId=" + itemId
                }
            }

            try {
                thumbnailFileDeleted = File(URI(thumbnailUriStr).path).delete()
            } catch (e: Exception) {
                thumbnailFileDeleted = false
                logToSinks(LogPriority.Warn, LogDestination.LocalAndRemote, e) {
                    "error occurred deleting synced thumbnail for itemId=$itemId"
                }
            }

            logToSinks(LogPriority.Debug, LogDestination.Local, null) {
                "Removed synced files for itemId=$itemId media=$mediaFileDeleted photo=$photoFileDeleted thumb=$thumbnailFileDeleted"
            }

            cursor.close()

            // delete the item from the database
            return writableDatabase.delete("synced_items", "_item_id = ?", selectionArgs)
        } else {
            cursor.close()
            return 0
        }
    }

    // sends the message to the first sink that accepts it and the ones after it
    private fun logToSinks(
        priority: LogPriority,
        destination: LogDestination,
        throwable: Throwable?,
        message: () -> String
    ) {
        // The message lambda runs only when some sink accepts, so the string is not built
        // otherwise. The same iterator is handed on, so sending resumes after the sink
        // firstAcceptingSink stopped at.
        val iterator = LogSinks.sinks.iterator()
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, message(), throwable)
        }
    }

    // Old database helpers used in migrations
    private fun blobToFile(blob: ByteArray, charset: Charset): File {
        // find the end of a c-string
        var end: Int = blob.size

        // Stops at the first zero byte and decodes only the bytes before it. A blob holding
        // /a/b.jpg, then 0, then padding yields File("/a/b.jpg"); a blob with no zero byte is
        // decoded whole.
        for (i in blob.indices) {
            if (blob[i].toInt() == 0) {
                end = i
                break
            }
        }

        return File(String(blob, 0, end, charset))
    }
    // end old database helpers

    fun getItemIdPattern(itemType: Int): String? {
        // Patterns for loadAll's ESCAPE '\'. In SQL the first reads mp3\__%: a literal mp3_ and
        // then at least one character. So mp3_abc matches, while mp3x or a bare mp3_ do not. Any
        // other itemType gives null.
        when (itemType) {
            1 -> {
                return "mp3\\__%"
            }
            2 -> {
                return "video\\__%"
            }
            3 -> {
                return "podcast\\__%"
            }
        }

        return null
    }

    /**
     * Tests prefixes in order and the first match wins. The my-music and __MP3_ID__ prefixes,
     * __ALBUM_ID__ and __MP3_PLAYLIST_ID__ all give mp3_. IDs passing isPodcast give podcast_, IDs
     * passing isVideoOrVideoPlaylist give video_, and anything else gives null. The playlist test
     * comes last, so those two checks see such IDs first.
     */
    fun createId(mediaId: String): String? = if (mediaId.startsWith("__MP3_ID__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/")) {
        // prepend type to the ID (mp3_5c60abc7ddb965a6992f75d3)
        "mp3_" + getItemIdFromMediaId(mediaId)
    } else if (mediaId.startsWith("__ALBUM_ID__")) {
        // prepend mp3_ to the album ID
        "mp3_" + getItemIdFromMediaId(mediaId)
    } else if (mediaId.isPodcast()) {
        // prepend type to the ID (podcast_5c60abc7ddb965a6992f75d3)
        "podcast_" + getItemIdFromMediaId(mediaId)
    } else if (mediaId.isVideoOrVideoPlaylist()) {
        // prepend type to the ID (video_5c60abc7ddb965a6992f75d3)
        "video_" + getItemIdFromMediaId(mediaId)
    } else if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
        // prepend mp3_ to the mp3 playlist ID
        "mp3_" + getItemIdFromMediaId(mediaId)
    } else {
        null
    }
}
