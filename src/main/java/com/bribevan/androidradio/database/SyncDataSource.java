/*
 * Keeps a local SQLite record of items downloaded for offline playback, and removes their files
 * from disk along with their rows. A single shared instance wraps the helper. Every public
 * operation opens the writable database itself, and several close the helper again before
 * returning, so callers do not call open or close first. saveSyncItem writes a row as inactive.
 * setSyncItemActive, keyed by the download id, marks it active and records its local path. Rows
 * are read back as SyncedItems objects or as JSON arrays of the stored metadata for one type.
 */
package com.bribevan.androidradio.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.bribevan.androidradio.network.SyncDownloadManager;
import com.bribevan.androidradio.utils.Log;

import java.io.File;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SyncDataSource {

    private static final String TAG = "SyncDataSource";
    /**
     * Created on the first getInstance call and then reused, so the Context passed on that first
     * call is the one the helper keeps.
     */
    private static SyncDataSource instance = null;
    private Context mContext;
    private SyncSQLiteHelper dbHelper;
    /**
     * Assigned by open(), which each operation calls before it touches this field.
     */
    private SQLiteDatabase database;
    /**
     * Columns read by every query. SyncedItems reads each of these by name. The download id column
     * is not listed, so it is never present on a mapped row.
     */
    private String[] allColumns = {SyncSQLiteHelper.COLUMN_SYNC_ID, SyncSQLiteHelper.COLUMN_SYNC_ACTIVE, SyncSQLiteHelper.COLUMN_SYNC_DATE,
                                    SyncSQLiteHelper.COLUMN_SYNC_FILEPATH, SyncSQLiteHelper.COLUMN_SYNC_JSON, SyncSQLiteHelper.COLUMN_SYNC_PHOTO,
                                    SyncSQLiteHelper.COLUMN_SYNC_PHOTO_LARGE, SyncSQLiteHelper.COLUMN_SYNC_TYPE, SyncSQLiteHelper.COLUMN_SYNC_URL};

    /**
     * Builds only the helper; no database file is opened until open() runs.
     */
    protected SyncDataSource(Context c) {
        this.mContext = c;
        this.dbHelper = new SyncSQLiteHelper(mContext);
    }

    /**
     * Later calls ignore their argument and return the first instance.
     */
    public static SyncDataSource getInstance(Context c) {
        if (instance == null) {
            instance = new SyncDataSource(c);
        }
        return instance;
    }

    public void open() throws SQLException {
        // On first use, getWritableDatabase creates the table through the helper's onCreate.
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        // Closing the helper closes the database it handed out. The database field keeps that
        // handle until the next open.
        dbHelper.close();
    }


    /**
     * Finds the active row whose stored url has the same last path segment as the given url. It
     * returns null when no row matches, when the database cannot be opened, or when no matching
     * row could be mapped.
     */
    public SyncedItems getSyncItemByPlaybackUrl(String playbackURL) {
        SyncedItems sitem = null;
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return sitem;
        }
        String playbackURLtemp = null;
        // Isolate ID from the url
        try {
            // If parsing throws or gives no last segment, the full url stays as the match term.
            Uri playbackURLUri = Uri.parse(playbackURL);
            playbackURLtemp = playbackURLUri.getLastPathSegment();
        } catch (Exception e) {
            Log.e(TAG, "Error parsing the url: " + e.getMessage(), e);
        }
        if (playbackURLtemp != null) {
            playbackURL = playbackURLtemp;
        }

        // Get relevant sync item
        String findSyncItemIdQuery = "(" + dbHelper.COLUMN_SYNC_URL + " LIKE ? OR " + dbHelper.COLUMN_SYNC_URL + " LIKE ?) AND " + dbHelper.COLUMN_SYNC_ACTIVE + " = 1";
        // Only a stored url whose last segment is the whole term matches, with or without a query
        // string. For example, a path ending "/track/123" gives the patterns "%/123" and
        // "%/123?%", which "/track/1234" does not match.
        String[] selectors = {String.valueOf("%/"+playbackURL), String.valueOf("%/"+playbackURL+"?%")};
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncItemIdQuery, selectors, null, null, null);

        // If items exist, take the last matching one
        if (dbCursor.getCount() > 0) {
            if (dbCursor.moveToFirst()) {
                do {
                    try {
                        // Each mapped row overwrites sitem. A row that fails to map is logged and
                        // leaves the earlier result in place.
                        sitem = new SyncedItems(dbCursor);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                } while(dbCursor.moveToNext());
            }

            // Return the matching item
            dbCursor.close();
            this.close();
            return sitem;
        }
        dbCursor.close();
        this.close();
        return null;
    }

    public boolean isSyncItemAlreadyDownloaded(int syncItemId) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return false;
        }

        // Get relevant sync item
        String findSyncItemIdQuery = dbHelper.COLUMN_SYNC_ID + " LIKE ?";
        // LIKE with the decimal id and no wildcards acts as a text equality test. For example, 42
        // matches the row with id 42 but not 420.
        String[] selectors = { String.valueOf(syncItemId) };
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncItemIdQuery, selectors, null, null, null);

        // If the item exists, check whether it is active
        if (dbCursor.getCount() > 0) {
            // Only the first row is inspected; the primary key allows at most one match.
            dbCursor.moveToFirst();
            SyncedItems si = null;
            try {
                si = new SyncedItems(dbCursor);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            // A row that exists but is still inactive counts as not downloaded. So does a row that
            // fails to map, such as one whose type text is not a SyncedType name.
            if (si != null && si.isActive()) {
                dbCursor.close();
                return true;
            }
        }

        if (dbCursor != null) {
            dbCursor.close();
        }

        return false;
    }

    public boolean isSyncItemAlreadyInList(int syncItemId) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return false;
        }

        // Get relevant sync item
        String findSyncItemIdQuery = dbHelper.COLUMN_SYNC_ID + " LIKE ?";
        String[] selectors = { String.valueOf(syncItemId) };
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncItemIdQuery, selectors, null, null, null);

        // If items exist, the item is already in the list
        if (dbCursor.getCount() > 0) {
            dbCursor.close();
            return true;
        }

        if (dbCursor != null) {
            dbCursor.close();
        }
        return false;
    }

    public void setSyncItemActive(long downloadId, String localUrl) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
        }

        ContentValues values = new ContentValues();
        values.put(dbHelper.COLUMN_SYNC_ACTIVE, 1);
        values.put(dbHelper.COLUMN_SYNC_FILEPATH, localUrl);

        // The match is by download id, not item id. Every row sharing that download id is updated,
        // and nothing changes if the id is unknown.
        database.update(dbHelper.TABLE_SYNC, values, dbHelper.COLUMN_SYNC_DOWNLOAD_ID + " = " + downloadId, null);
    }

    /**
     * Returns false without writing when open fails, when the item is null, when the download has
     * no local path, or when the JSON lacks an id or a non-empty link or type.
     */
    public boolean saveSyncItem(JSONObject item, SyncDownloadManager.DownloadItem downloadItem, String itemPhoto, String itemPhotoLarge) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return false;
        }

        String localFilePath = downloadItem.getLocalFilePath();
        if (item == null || localFilePath == null) {
            this.close();
            return false;
        }

        // optInt and optString supply -1 and empty strings for missing keys, and the check below
        // tests for those values.
        int itemId = item.optInt("id", -1);
        String playbackURL = item.optString("link", "");
        // The whole object is stored so that toJSONObject can rebuild it later for
        // getSyncedJSONArray.
        String metadata = item.toString();
        String type = item.optString("type", "");
        if (!(itemId != -1 && !type.equals("") && !playbackURL.equals("") && !metadata.equals(""))) {
            this.close();
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(dbHelper.COLUMN_SYNC_ID, itemId);
        // Starts inactive; setSyncItemActive sets this to 1 for the row with the matching download
        // id.
        values.put(dbHelper.COLUMN_SYNC_ACTIVE, 0);
        values.put(dbHelper.COLUMN_SYNC_DATE,"datetime()");
        values.put(dbHelper.COLUMN_SYNC_FILEPATH, localFilePath);
        values.put(dbHelper.COLUMN_SYNC_JSON, metadata);
        values.put(dbHelper.COLUMN_SYNC_DOWNLOAD_ID, downloadItem.getId());
        values.put(dbHelper.COLUMN_SYNC_PHOTO, itemPhoto);
        values.put(dbHelper.COLUMN_SYNC_PHOTO_LARGE, itemPhotoLarge);
        values.put(dbHelper.COLUMN_SYNC_TYPE, type);
        values.put(dbHelper.COLUMN_SYNC_URL, playbackURL);

        // insert reports failure, such as an existing row with the same primary key, by returning
        // -1 instead of throwing. The lookup below therefore gives true whenever a row with this
        // id exists afterwards, whether it was just written or already there.
        database.insert(dbHelper.TABLE_SYNC, null, values);

        Cursor cursor = database.query(dbHelper.TABLE_SYNC,
                allColumns, dbHelper.COLUMN_SYNC_ID + " = " + itemId, null, null, null, null);
        cursor.moveToFirst();
        if (cursor != null && cursor.getCount() > 0) {

            cursor.close();
            this.close();
            return true;
        }
        cursor.close();
        this.close();
        return false;
    }

    /**
     * Only the id key of the JSON is used. A missing id becomes -1, which matches no row that
     * saveSyncItem wrote, since it rejects that id.
     */
    public void deleteSyncItem(JSONObject itemDeleted) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return;
        }

        int itemId = itemDeleted.optInt("id", -1);

        String findSyncItemIdQuery = dbHelper.COLUMN_SYNC_ID + " = ?";
        String[] selectors = { "" + itemId };
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncItemIdQuery, selectors, null, null, null);

        // Delete file and photos
        if (dbCursor.moveToFirst()) {
            do {
                try {
                    // Find file path and delete
                    int filePathColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_FILEPATH);
                    String filePath = dbCursor.getString(filePathColIndex);
                    if (filePath != null && filePath != "") {
                        filePath = filePath.replace("file://", "");
                        File fileToDelete = new File(filePath);
                        // The boolean result of delete() is not checked, so the row below is
                        // removed even if the file remains.
                        fileToDelete.delete();
                    }

                    // Find larger photo
                    int photoLargeColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO_LARGE);
                    String photoLargePath = dbCursor.getString(photoLargeColIndex);
                    if (photoLargePath != null && photoLargePath != "") {
                        File photoLargeToDelete = new File(photoLargePath);

                        if (photoLargeToDelete.exists() && photoLargeToDelete.isFile()) {
                            System.out.println("Photo exists; deleting");
                            photoLargeToDelete.delete();
                        }
                    }

                    // Find photo thumbnail
                    int photoColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO);
                    String photoThumbPath = dbCursor.getString(photoColIndex);
                    if (photoThumbPath != null && photoThumbPath != "") {
                        File photoThumbToDelete = new File(photoThumbPath);

                        if (photoThumbToDelete.exists() && photoThumbToDelete.isFile()) {
                        }

                        System.out.println("Thumbnail exists; deleting");
                        photoThumbToDelete.delete();
                    }
                } catch (Exception e) {
                    // A failure on one row is logged, and the loop goes on to the next row.
                    Log.e(TAG, e.getMessage());
                }
            } while(dbCursor.moveToNext());
        }
        dbCursor.close();


        // The row is deleted after the cursor closes, whether or not its files were removed.
        database.delete(dbHelper.TABLE_SYNC,dbHelper.COLUMN_SYNC_ID + " = " + itemId, null);
        this.close();
    }

    /**
     * Performs the same cleanup as deleteSyncItem but is keyed by download id, so every row
     * sharing that id loses its files and its row. The active flag is not checked.
     */
    public void deleteActiveSyncItem(long downloadId) {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return;
        }

        String findSyncItemIdQuery = dbHelper.COLUMN_SYNC_DOWNLOAD_ID + " = ?";
        String[] selectors = { "" + downloadId };
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncItemIdQuery, selectors, null, null, null);

        // Delete file and photos
        if (dbCursor.moveToFirst()) {
            do {
                try {
                    // Find file path and delete
                    int filePathColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_FILEPATH);
                    String filePath = dbCursor.getString(filePathColIndex);
                    if (filePath != null && filePath != "") {
                        filePath = filePath.replace("file://", "");
                        File fileToDelete = new File(filePath);
                        fileToDelete.delete();
                    }

                    // Find larger photo
                    int photoLargeColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO_LARGE);
                    String photoLargePath = dbCursor.getString(photoLargeColIndex);
                    if (photoLargePath != null && photoLargePath != "") {
                        File photoLargeToDelete = new File(photoLargePath);

                        if (photoLargeToDelete.exists() && photoLargeToDelete.isFile()) {
                            photoLargeToDelete.delete();
                        }
                    }

                    // Find photo thumbnail
                    int photoColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO);
                    String photoThumbPath = dbCursor.getString(photoColIndex);
                    if (photoThumbPath != null && photoThumbPath != "") {
                        File photoThumbToDelete = new File(photoThumbPath);

                        if (photoThumbToDelete.exists() && photoThumbToDelete.isFile()) {
                        }

                        photoThumbToDelete.delete();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } while(dbCursor.moveToNext());
        }

        if (dbCursor != null) {
            dbCursor.close();
        }


        database.delete(dbHelper.TABLE_SYNC,dbHelper.COLUMN_SYNC_DOWNLOAD_ID + " = " + downloadId, null);
        this.close();
    }

    public void deleteAllInactiveSyncItem() {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return;
        }

        // Removes rows only; any files those rows name stay on disk.
        database.delete(dbHelper.TABLE_SYNC,dbHelper.COLUMN_SYNC_ACTIVE + " = 0", null);
        this.close();
    }

    public void deleteAllSyncItems() {
        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return;
        }

        // The unfiltered query visits every row. Only the media file is removed here, not the
        // photo paths.
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, null, null, null, null, null);

        // Delete downloaded files
        if (dbCursor.moveToFirst()) {
            do {
                try {
                    // Find file path and delete
                    int filePathColIndex = dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_FILEPATH);
                    String filePath = dbCursor.getString(filePathColIndex);
                    if (filePath != null && filePath != "") {
                        filePath = filePath.replace("file://", "");
                        File fileToDelete = new File(filePath);
                        fileToDelete.delete();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } while(dbCursor.moveToNext());
        }

        if (dbCursor != null) {
            dbCursor.close();
        }

        database.delete(dbHelper.TABLE_SYNC,null, null);
        this.close();

        // Delete all current synced downloads
        SyncDownloadManager.getInstance().clearDownloadList();
    }

    /**
     * The constants are lower case because SyncedItems maps stored type text with valueOf, which
     * is case-sensitive. A stored value of podcast maps, while Podcast throws.
     */
    public enum SyncedType {
        mp3,
        podcast
    }
    /**
     * An inner class, so it reads column names through the outer instance's helper. Each object
     * holds one row of the sync table.
     */
    public class SyncedItems {
        private int id;
        private int active;
        private Date date;
        private String filePath;
        private String json;
        private byte[] photo;
        private byte[] photoLarge;
        private SyncedType type;
        private String url;

        /**
         * Reads the cursor's current row, so the cursor must already be positioned and must
         * include every column in allColumns. Type text that names no constant makes valueOf throw
         * IllegalArgumentException, which the callers catch and log.
         */
        public SyncedItems(Cursor dbCursor) {
            this.setId(dbCursor.getInt(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_ID)));
            this.setActive(dbCursor.getInt(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_ACTIVE)));
            this.setDate(dbCursor.getString(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_DATE)));
            this.setFilePath(dbCursor.getString(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_FILEPATH)));
            this.setJson(dbCursor.getString(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_JSON)));
            this.setUrl(dbCursor.getString(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_URL)));
            this.setType(SyncedType.valueOf( dbCursor.getString(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_TYPE)) ));
            // getBlob returns the stored bytes as they are. saveSyncItem writes path strings to
            // these columns, and those come back as the bytes of the text.
            this.setPhoto(dbCursor.getBlob(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO)));
            this.setPhotoLarge(dbCursor.getBlob(dbCursor.getColumnIndex(dbHelper.COLUMN_SYNC_PHOTO_LARGE)));
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getActive() {
            return active;
        }

        /**
         * Only the value 1 counts as active; any other integer is inactive.
         */
        public boolean isActive() {
            return this.getActive() == 1 ? true : false;
        }

        public void setActive(int active) {
            this.active = active;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setDate(String date) {
            // Expects a full month name in the default locale, then the day and a four-digit year.
            // Text that does not parse falls back to the moment of reading.
            DateFormat format = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
            Date itemDate;
            try {
                itemDate = format.parse(date);
            } catch (ParseException e) {
                itemDate = new Date();
            }
            this.date = itemDate;
        }


        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getJson() {
            return json;
        }

        public void setJson(String json) {
            this.json = json;
        }

        public byte[] getPhoto() {
            return photo;
        }

        public void setPhoto(byte[] photo) {
            this.photo = photo;
        }

        public byte[] getPhotoLarge() {
            return photoLarge;
        }

        public void setPhotoLarge(byte[] photoLarge) {
            this.photoLarge = photoLarge;
        }

        public SyncedType getType() {
            return type;
        }

        public void setType(SyncedType type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns null when the stored text is not valid JSON, and getSyncedJSONArray puts that
         * null into its array as is.
         */
        public JSONObject toJSONObject() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(this.getJson());
            } catch (Exception e) {

            }

            return jsonObject;
        }
    }

    /**
     * Returns an empty list, never null, when open fails or no row matches. Rows come in
     * descending item id order, so higher ids come first.
     */
    public ArrayList<SyncedItems> getSyncedList(SyncedType typeCriteria) {

        ArrayList<SyncedItems> syncList = new ArrayList<SyncedItems>();

        try {
            this.open();
        } catch (SQLException e) {
            Log.e(TAG, "Error opening database.", e);
            this.close();
            return syncList;
        }

        String findSyncedByTypeQUery = dbHelper.COLUMN_SYNC_TYPE + " LIKE ?";
        // The enum name is already lower case, and SQLite's LIKE ignores ASCII case. A stored
        // Podcast therefore matches podcast here, but it then fails valueOf in SyncedItems and is
        // skipped.
        String[] selectors = { String.valueOf(typeCriteria).toLowerCase() };
        Cursor dbCursor = database.query(dbHelper.TABLE_SYNC, allColumns, findSyncedByTypeQUery, selectors, null, null, dbHelper.COLUMN_SYNC_ID + " DESC");

        if (dbCursor.moveToFirst()) {
            do {
                try {
                    // A row that fails to map is logged and left out, and the scan continues.
                    syncList.add(new SyncedItems(dbCursor));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            } while(dbCursor.moveToNext());
        }

        if (dbCursor != null) {
            dbCursor.close();
        }

        this.close();
        return syncList;
    }

    /**
     * Each entry is the metadata saved by saveSyncItem, parsed again and kept in the list's
     * descending id order.
     */
    public JSONArray getSyncedJSONArray(SyncedType type) {
        ArrayList<SyncedItems> syncList = getSyncedList(type);
        JSONArray syncArray = new JSONArray();
        for (SyncedItems syncItem : syncList) {
            syncArray.put(syncItem.toJSONObject());
        }

        return syncArray;
    }
}
