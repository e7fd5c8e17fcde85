/*
 * Stores the user's My Music items in one SQLite table, one row per item id and type, with display
 * columns beside the full item kept as JSON. Items from the service enter through
 * upsert(RJMyMusicItem, Json), which may carry over a stored album's tracks, encodes the item,
 * maps it with toMyMusicItem and hands the row to upsert(MyMusicItem) to insert or update. Each
 * read opens a cursor on the helper's database and closes it before returning. getType turns a
 * media id prefix into one of the type strings mp3, video or podcast.
 */
package com.bribevan.androidradio.backend.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.BaseColumns
import com.bribevan.androidradio.backend.db.MyMusicItemsContract.MyMusicEntry
import com.bribevan.androidradio.backend.entity.MyMusicItem
import com.bribevan.androidradio.backend.entity.toContentValues
import com.bribevan.androidradio.backend.entity.toMyMusicItem
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSinks
import com.bribevan.data.serialization.decodeOrNull
import com.bribevan.data.service.model.RJMyMusicItem
import com.bribevan.data.service.model.RelatedMediaItem
import kotlinx.serialization.json.Json

/**
 * readableDatabase and writableDatabase come from SQLiteOpenHelper, which opens the file on first
 * use and calls onCreate when the file does not exist yet.
 */
class MyMusicDbHelper(
    context: Context,
) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    companion object {
        const val DATABASE_NAME = "rj_my_music.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and lowering
         * it calls onDowngrade.
         */
        const val DATABASE_VERSION = 1
        private const val TAG = "MyMusicDbHelper"
    }

    /**
     * Every column except _id is TEXT, so album ids and track numbers are stored as strings. The
     * schema does not make (_item_id, _type) unique, so upsert(MyMusicItem) keeps one row per pair
     * by updating when a match exists.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """CREATE TABLE my_music_items (_id INTEGER PRIMARY KEY,_album_artist TEXT,_album_id TEXT,_album_name TEXT, _album_track TEXT, _item_id TEXT, _json_string TEXT, _photo_url TEXT, _thumbnail_url TEXT, _title_1 TEXT, _title_2 TEXT, _type TEXT, _updated_at TEXT)""",
        )
    }

    override fun onUpgrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        val priority = LogPriority.Info
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        // only build the message when some sink accepts it
        val sink = Log.firstAcceptingSink(iterator, destination, priority, TAG) ?: return
        Log.sendToSinks(
            sink,
            iterator,
            destination,
            priority,
            TAG,
            "Upgrading my music database oldVersion: $oldVersion newVersion: $newVersion",
            null,
        )
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so a lower version would fail to open without
     * this override; here it goes the same way as an upgrade.
     */
    override fun onDowngrade(
        db: SQLiteDatabase,
        oldVersion: Int,
        newVersion: Int,
    ) {
        onUpgrade(db, oldVersion, newVersion)
    }

    /**
     * Returns the first row matching both id and type, or null when none matches.
     */
    fun loadByIdAndType(
        id: String,
        type: String,
    ): MyMusicItem? {
        val cursor =
            readableDatabase.query(
                "my_music_items",
                null,
                "_item_id = ? AND _type = ?",
                arrayOf(id, type),
                null,
                null,
                null,
            )
        var item: MyMusicItem? = null
        if (cursor.moveToFirst()) {
            item = cursor.toMyMusicItem()
        }
        cursor.close()
        return item
    }

    /**
     * Matches on item id and album id only, so the row's type is not checked.
     */
    fun loadTrackInAlbum(
        albumId: String,
        trackId: String,
    ): MyMusicItem? {
        val cursor =
            readableDatabase.query(
                "my_music_items",
                null,
                "_item_id = ? AND _album_id = ?",
                arrayOf(trackId, albumId),
                null,
                null,
                null,
            )
        var item: MyMusicItem? = null
        if (cursor.moveToFirst()) {
            item = cursor.toMyMusicItem()
        }
        cursor.close()
        return item
    }

    /**
     * A null type drops the where clause and returns every row; no match gives an empty list.
     */
    fun load(type: String?): List<MyMusicItem> {
        val list = ArrayList<MyMusicItem>()
        val cursor =
            readableDatabase.query(
                "my_music_items",
                null,
                if (type != null) "_type = ?" else null,
                if (type != null) arrayOf(type) else null,
                null,
                null,
                null,
            )
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.toMyMusicItem())
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    fun search(query: String): List<MyMusicItem> {
        val list = ArrayList<MyMusicItem>()
        // Backslash is escaped first so the backslashes added for % and _ are not doubled. For
        // example, 50%_off becomes 50\%\_off, and a literal % or _ can then only match itself.
        val escaped = query.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")

        // Each column is matched as a substring, and SQLite's LIKE ignores ASCII case. An empty
        // query gives %% and matches any row where one of the three columns is non-null.
        val cursor =
            readableDatabase.query(
                "my_music_items",
                null,
                "_title_1 LIKE ? ESCAPE '\\' OR _title_2 LIKE ? ESCAPE '\\' OR _album_name LIKE ? ESCAPE '\\'",
                arrayOf("%$escaped%", "%$escaped%", "%$escaped%"),
                null,
                null,
                null,
            )
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.toMyMusicItem())
            } while (cursor.moveToNext())
        }
        cursor.close()
        return list
    }

    /**
     * Returns the number of rows removed, which is 0 when the pair is absent.
     */
    fun delete(
        itemId: String,
        type: String,
    ): Int =
        writableDatabase.delete(
            "my_music_items",
            "_item_id = ? AND _type = ?",
            arrayOf(itemId, type),
        )

    /**
     * The where clause "1" removes every row and still returns how many were deleted.
     */
    fun deleteAll(): Int = writableDatabase.delete("my_music_items", "1", null)

    fun upsert(
        item: RJMyMusicItem,
        json: Json,
    ) {
        val relatedMediaItem = item.item
        // Only albums with a related item are merged. If a new album payload has no tracks but the
        // stored album had 12, the saved item gets those 12; if no stored tracks are found, the
        // payload is saved unchanged.
        val updatedRjItem =
            if (item.itemType == "album" && relatedMediaItem != null) {
                val albumTracks = relatedMediaItem.albumTracks
                if (!albumTracks.isNullOrEmpty()) {
                    item
                } else {
                    // keep the tracks of the stored album when the new one has none
                    val previousAlbumTracks =
                        loadByIdAndType(
                            id = item.itemId,
                            type = "album",
                        )?.json
                            ?.let { json.decodeOrNull(RJMyMusicItem.serializer(), it) }
                            ?.item
                            ?.albumTracks
                            .orEmpty()
                    if (previousAlbumTracks.isNotEmpty()) {
                        item.copy(
                            item = relatedMediaItem.copy(albumTracks = previousAlbumTracks),
                        )
                    } else {
                        item
                    }
                }
            } else {
                item
            }

        // Encoding happens after the merge so that the JSON column also keeps the carried-over
        // tracks.
        val jsonString = json.encodeToString(RJMyMusicItem.serializer(), updatedRjItem)
        upsert(updatedRjItem.toMyMusicItem(jsonString))
    }

    /**
     * A lookup on (itemId, type) picks between insert and update, and both write every column from
     * toContentValues.
     */
    fun upsert(item: MyMusicItem) {
        val selectionArgs = arrayOf(item.itemId, item.type)
        val cursor =
            writableDatabase.query(
                "my_music_items",
                null,
                "_item_id = ? AND _type = ?",
                selectionArgs,
                null,
                null,
                null,
            )
        if (!cursor.moveToFirst()) {
            writableDatabase.insert("my_music_items", null, item.toContentValues())
        } else {
            writableDatabase.update(
                "my_music_items",
                item.toContentValues(),
                "_item_id = ? AND _type = ?",
                selectionArgs,
            )
        }
        cursor.close()
    }

    fun isAdded(
        itemId: String,
        type: String,
    ): Boolean {
        // Only existence matters, so the projection is limited to the two key columns.
        val cursor =
            readableDatabase.query(
                "my_music_items",
                arrayOf("_item_id", "_type"),
                "_item_id = ? AND _type = ?",
                arrayOf(itemId, type),
                null,
                null,
                null,
            )
        val exists = cursor.moveToFirst()
        cursor.close()
        return exists
    }

    fun getLastUpdateDate(): String? {
        // _updated_at is TEXT, so DESC sorts it as a string and the top row is the latest only if
        // the stored format sorts that way. NULLs sort last, and an empty table returns null.
        val cursor =
            readableDatabase.query(
                "my_music_items",
                arrayOf("_updated_at"),
                null,
                null,
                null,
                null,
                "_updated_at DESC",
                "1",
            )
        var date: String? = null
        if (cursor.moveToFirst()) {
            date = cursor.getString(0)
        }
        cursor.close()
        return date
    }

    fun getType(mediaId: String): String? =
        when {
            // Branches are tried in order, so these mp3 prefixes win before the video and podcast
            // checks. For example, __ALBUM_ID__42 gives mp3. The artist prefix ends in a slash, so
            // only ids below that section match; an id matching no branch gives null.
            mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__ALBUM_ID__") ||
                mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__") -> "mp3"
            mediaId.isVideoOrVideoPlaylist() -> "video"
            mediaId.isPodcast() -> "podcast"
            else -> null
        }
}

private const val SQL_CREATE_ENTRIES = "CREATE TABLE " + MyMusicEntry.TABLE_NAME + " (" +
        BaseColumns._ID + " INTEGER PRIMARY KEY," +
        MyMusicEntry.COLUMN_NAME_ALBUM_ARTIST + " TEXT," +
        MyMusicEntry.COLUMN_NAME_ALBUM_ID + " TEXT," +
        MyMusicEntry.COLUMN_NAME_ALBUM_NAME + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_ALBUM_TRACK + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_ITEM_ID + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_JSON + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_PHOTO_URL + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_THUMBNAIL_URI + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TITLE_1 + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TITLE_2 + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_TYPE + " TEXT, " +
        MyMusicEntry.COLUMN_NAME_UPDATED_AT + " TEXT)"

/**
 * Builds the table row from a service item. Album id and track are converted to strings, and any
 * missing nested value stays null. Videos get no photo URL. Podcasts store title and date as the
 * two titles, while other types store artist and song.
 */
fun RJMyMusicItem.toMyMusicItem(itemJson: String): MyMusicItem {
    return MyMusicItem(
            itemId = itemId,
            type = itemType,
            updatedAt = updatedAt,
            albumName = item?.album?.album,
            albumArtist = item?.album?.artist,
            albumId = item?.album?.id?.toString(),
            albumTrack = item?.album?.track?.toString(),
            thumbnail = if (itemType == "video") {
                // Videos use the player image as the thumbnail.
                item?.photoPlayer
            } else {
                item?.thumbnail
            },
            photoUrl = if (itemType == "video") null else item?.photo,
            title1 = if (itemType == "podcast") {
                // For a podcast, title1 is the episode title and title2 is its date.
                item?.title
            } else {
                item?.artist
            },
            title2 = if (itemType == "podcast") {
                item?.date
            } else {
                item?.song
            },
            json = itemJson)
}
