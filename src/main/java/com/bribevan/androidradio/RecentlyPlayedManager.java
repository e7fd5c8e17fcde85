/*
 * Keeps a SQLite table, "recently_played_items", of media the user played, with one row per item
 * id and type pair, and reads it back newest first. add sorts a MediaMetadataCompat into a type by
 * the prefix of its media id and gathers its titles and thumbnail. It then inserts a new row, or
 * rewrites the existing row so that replaying an item refreshes its timestamp. getAll turns up to
 * a given number of rows into RecentlyPlayedItem objects, clean trims the table to the newest
 * LIMIT rows, and cleanAll empties it. getInstance lazily creates the single process-wide
 * instance, which owns the database helper.
 */
package com.bribevan.androidradio;

import com.bribevan.androidradio.backend.entity.RecentlyPlayedItem;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public  class RecentlyPlayedManager {

    public static final int MAGIC_NUMBER = 100;
    public static final int HOME_MAGIC_NUMBER = 11;
    /**
     * Row cap used by clean, where it is written straight into the delete statement's subquery.
     */
    public static final int LIMIT = 300;
    private static Context mCtx;
    private static RecentlyPlayedManager mInstance;
    private RecentlyPlayedDbHelper mDbHelper;

    /**
     * Private so that getInstance is the only way to create the manager and its database helper.
     */
    private RecentlyPlayedManager(Context context) {
        mCtx = context;
        mDbHelper = new RecentlyPlayedDbHelper(mCtx);
    }

    /**
     * Synchronized so that concurrent first calls create just one instance; later calls ignore
     * their context argument and return the first instance.
     */
    public static synchronized RecentlyPlayedManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RecentlyPlayedManager(context);
        }
        return mInstance;
    }

    /**
     * Quietly returns when the metadata, its description or its media id is null, and also when a
     * type, item id or either title cannot be found, so nothing is stored for unrecognised media.
     */
    public void add(MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata == null ||
                mediaMetadata.getDescription() == null ||
                mediaMetadata.getDescription().getMediaId() == null) {
            return;
        }
        String mediaId = mediaMetadata.getDescription().getMediaId();
        String itemType = null;
        String itemId = null;
        String title1 = null;
        String title2 = null;
        String thumb = null;
        // Prefixes are tested in this order and the first match wins; an id that matches none of
        // them leaves itemType null, so no row is written for it.
        if (mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") ||
                mediaId.startsWith("__ALBUM_ID__")
                ) {
            itemType = "mp3";
        } else if (mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__")) {
            itemType = "podcast";
        } else if (mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            itemType = "video";
        } else if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
            itemType = "mp3_playlist";
            // Takes the text before the first "|" and then the part after the first "/", e.g.
            // "__MP3_PLAYLIST_ID__/42|rest" gives "42".
            String itemInfo = mediaId.split("\\|")[0];
            itemId = itemInfo.split("/")[1];
            // Without a playlist name, title1 stays null and the playlist is not recorded; the
            // second title is always the fixed word "Playlist".
            if (mediaMetadata.getBundle() != null &&
                    mediaMetadata.getBundle().getString("android.media.metadata.PLAYLIST_NAME") != null) {
                title1 = mediaMetadata.getBundle().getString("android.media.metadata.PLAYLIST_NAME");
                title2 = "Playlist";
                if (mediaMetadata.getBundle().getString("android.media.metadata.PLAYLIST_ICON") != null) {
                    thumb = mediaMetadata.getBundle().getString("android.media.metadata.PLAYLIST_ICON");
                }
            }
        }
        // Every type except mp3 playlists takes its id from MediaProvider and its titles and icon
        // from the description.
        if (!mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
            itemId = MediaProvider.getItemIdFromMediaId(mediaId);
            if (mediaMetadata.getDescription().getTitle() != null) {
                title1 = mediaMetadata.getDescription().getTitle().toString();
            }
            if (mediaMetadata.getDescription().getSubtitle() != null) {
                title2 = mediaMetadata.getDescription().getSubtitle().toString();
            }
            if (mediaMetadata.getDescription().getIconUri() != null) {
                thumb = mediaMetadata.getDescription().getIconUri().toString();
            }
        }
        // The thumbnail is optional, but all four other values are required for a row.
        if (itemType != null && itemId != null && title1 != null && title2 != null) {
            // Epoch milliseconds, which do not depend on the calendar's time zone; the value is
            // stored as its decimal string in _date.
            Long now = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
            // query
            String whereClause = "_item_id = ? AND _item_type = ?";
            String[] selectionArgs = {
                    itemId, itemType
            };

            // Looks up any row with the same id and type pair to choose between an insert and an
            // update.
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "recently_played_items",      // The table to query
                    null,     // The array of columns to return (pass null to get all)
                    whereClause,              // The columns for the WHERE clause
                    selectionArgs,        // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    null               // The sort order
            );

            ContentValues values = new ContentValues();
            values.put("_date", now.toString());
            values.put("_item_id", itemId);
            values.put("_item_type", itemType);
            values.put("_title_1", title1);
            values.put("_title_2", title2);
            // A missing or all-whitespace thumbnail is stored as an empty string rather than left
            // out.
            if (thumb != null && !thumb.trim().equals("")) {
                values.put("_thumb_url", thumb);

            } else {
                values.put("_thumb_url", "");
            }
            // The cursor is only needed to know whether a row exists, so it is closed before the
            // write.
            boolean exists = cursor.moveToFirst();
            cursor.close();
            // An update rewrites every column, including _date, so a replayed item moves to the
            // top of getAll without a duplicate row.
            if (!exists) {
                // insert row to database since item doesn't exist
                db.insert(
                        "recently_played_items",
                        null,
                        values);
            } else {
                // update row to database
                db.update(
                        "recently_played_items",
                        values,
                        whereClause,
                        selectionArgs);
            }

        }
    }

    /**
     * Returns at most limit items, ordered by _date from newest to oldest; the limit is passed to
     * the query as a string.
     */
    public List<RecentlyPlayedItem> getAll(int limit) {
        List<RecentlyPlayedItem> items = new ArrayList<>();
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String sortOrder =
                "_date DESC";
        String l = String.valueOf(limit);
        Cursor cursor = db.query(
                "recently_played_items",  // The table to query
                null,               // The array of columns to return (pass null to get all)
                null,                // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                sortOrder,              // The sort order
                l                 // limit the number of result
        );
        // moveToFirst is false for an empty result, so an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                String thumbUrl = cursor.getString(cursor.getColumnIndex(
                        "_thumb_url"));
                // A null thumbnail column is turned into an empty string, so items always carry a
                // non-null URL.
                if (thumbUrl == null || thumbUrl.isEmpty()) {
                    thumbUrl = "";
                }
                RecentlyPlayedItem item = new RecentlyPlayedItem(
                        cursor.getString(cursor.getColumnIndex(
                                "_date")),
                        cursor.getString(cursor.getColumnIndex(
                                "_item_id")),
                        cursor.getString(cursor.getColumnIndex(
                                "_item_type")),
                        cursor.getString(cursor.getColumnIndex(
                                "_title_1")),
                        cursor.getString(cursor.getColumnIndex(
                                "_title_2")),
                        thumbUrl
                );
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    // Keep only the newest LIMIT items
    public void clean() {
        // The subquery picks the _id values of the LIMIT rows with the greatest _date, and every
        // other row is deleted; with LIMIT or fewer rows, nothing is removed.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        db.execSQL(
                "delete from recently_played_items" +
                        " where _id" +
                        " not in (select " +
                        "_id from " +
                        "recently_played_items order by " +
                        "_date" +
                        " desc limit " + LIMIT + ")");

    }

    // Delete all items
    public void cleanAll() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        db.execSQL(
                "delete from recently_played_items");

    }

}
