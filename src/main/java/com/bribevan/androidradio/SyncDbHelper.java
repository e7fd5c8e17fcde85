/*
 * Stores synced items in SQLite, one row per item with its id, its JSON and file URIs for the
 * media, photo and thumbnail. SQLiteOpenHelper calls onCreate on a fresh install and onUpgrade
 * when the stored version differs from DATABASE_VERSION, and onDowngrade sends downgrades to
 * onUpgrade too. An upgrade from version 1 copies the legacy mp3 table into synced_items, queues
 * DownloadManager jobs for any file not yet on the device, and then drops the old table. From
 * version 2 it deletes incomplete rows. Every upgrade from version 2 onward then removes rows
 * whose media file is gone, and versions 1 and 2 also sign the user out.
 */
package com.bribevan.androidradio;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SyncDbHelper";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, or onDowngrade, with the on-disk version
     * as oldVersion, and the branches below switch on that value.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "rj_sync.db";

    /**
     * Every column except _ID is TEXT. The cleanup in onUpgrade reads the URI columns back with
     * URI.create and new File(URI), so they need to hold absolute file: URIs.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + SyncedItemsContract.SyncedItems.TABLE_NAME + " (" +
                    SyncedItemsContract.SyncedItems._ID + " INTEGER PRIMARY KEY," +
                    SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID + " TEXT," +
                    SyncedItemsContract.SyncedItems.COLUMN_NAME_JSON + " TEXT," +
                    SyncedItemsContract.SyncedItems.COLUMN_NAME_MEDIA_URI + " TEXT, " +
                    SyncedItemsContract.SyncedItems.COLUMN_NAME_PHOTO_URI + " TEXT, " +
                    SyncedItemsContract.SyncedItems.COLUMN_NAME_THUMBNAIL_URI + " TEXT)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + SyncedItemsContract.SyncedItems.TABLE_NAME;

    /**
     * Used during an upgrade for getExternalFilesDir, the default preferences and the logout
     * dialog.
     */
    private Context mContext;
    /**
     * Fetched once in the constructor and used only to queue the downloads started by the
     * version-1 import.
     */
    private DownloadManager mDownloadManager;

    public SyncDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Runs only when no database file exists yet. It creates the current table directly, so none
     * of the upgrade branches run on a new install.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);

    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Crashlytics.log(Log.INFO, TAG, "Upgrading database " + "oldVersion: " + oldVersion + " newVersion: " + newVersion);

        // Only rows with non-empty JSON are imported, because the item id, the download link and
        // the image links all come from it.
        if (oldVersion == 1) {
            db.execSQL(SQL_CREATE_ENTRIES);

            Cursor cursor = db.query("mp3", null, "json IS NOT NULL AND json != ''", null, null, null, null);

            int totalCreateCount = 0;
            Charset utf8 = Charset.forName("UTF-8");

            if (cursor.moveToFirst()) {
                do {
                    String json = cursor.getString(cursor.getColumnIndex("json"));
                    String localMediaUri;
                    String localPhotoUri;
                    String localThumbnailUri;

                    JSONObject jsonObject;
                    // A row whose JSON does not parse is skipped: no download is queued and no row
                    // is inserted.
                    try {
                        jsonObject = new JSONObject(json);
                    } catch (JSONException e) {
                        Crashlytics.log(Log.INFO, TAG, "Could not create JSONObject from JSON string; skipping");
                        continue;
                    }
                    // optString returns an empty string for a missing key. For example, type video
                    // and id 12 give video_12, and a row missing both gives just _.
                    String itemId = jsonObject.optString("type") + "_" + jsonObject.optString("id");

                    // download media
                    if (!cursor.isNull(cursor.getColumnIndex("filepath")) && !cursor.getString(cursor.getColumnIndex("filepath")).isEmpty()) {
                        // A non-empty filepath from the old table is stored exactly as it is, with
                        // no conversion to a file URI, and nothing is downloaded.
                        localMediaUri = cursor.getString(cursor.getColumnIndex("filepath"));
                    }
                    else {
                        // With no local file, the link depends on the type: video uses hq_link and
                        // saves as itemId.mp4, and every other type uses link and saves as
                        // itemId.mp3, for example video_12.mp4 in the external files directory.
                        String downloadUrl;
                        if (jsonObject.optString("type").equals("video")) {
                            downloadUrl = jsonObject.optString("hq_link");
                            localMediaUri = new File(mContext.getExternalFilesDir(null), itemId + ".mp4").toURI().toString();
                        }
                        else {
                            downloadUrl = jsonObject.optString("link");
                            localMediaUri = new File(mContext.getExternalFilesDir(null), itemId + ".mp3").toURI().toString();
                        }

                        Uri downloadUri = Uri.parse(downloadUrl);
                        DownloadManager.Request request = new DownloadManager.Request(downloadUri)
                                .setDestinationUri(Uri.parse(localMediaUri))
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                                .setVisibleInDownloadsUi(false);
                        // The job is only queued. The row is still inserted below, so its media
                        // URI may name a file the download has not written yet.
                        mDownloadManager.enqueue(request);
                    }


                    // create file and insert
                    byte[] photoLargeBytes = cursor.getBlob(cursor.getColumnIndex("photoLarge"));
                    byte[] photoBytes = cursor.getBlob(cursor.getColumnIndex("photo"));

                    // Local images are reused only when both blobs are present. If either one is
                    // null, both images are downloaded again.
                    if (photoLargeBytes != null && photoBytes != null) {
                        Crashlytics.log(Log.INFO, TAG, "Previous database had values for photo and photoLarge");
                        // blobs hold file paths; read each up to the first null byte
                        int largeLength = 0;
                        // The scan stops at the first zero byte or at the end of the blob. For
                        // example, the bytes of /a/b.jpg followed by a 0 give a length of 8, so
                        // the terminator is left out of the string.
                        while (largeLength < photoLargeBytes.length && photoLargeBytes[largeLength] != 0) {
                            largeLength++;
                        }

                        String largePhotoPath = new String(photoLargeBytes, 0, largeLength, utf8);
                        localPhotoUri = new File(largePhotoPath).toURI().toString();

                        int length = 0;
                        while (length < photoBytes.length && photoBytes[length] != 0) {
                            length++;
                        }

                        String thumbnailPath = new String(photoBytes, 0, length, utf8);
                        localThumbnailUri = new File(thumbnailPath).toURI().toString();
                    }
                    else {
                        Crashlytics.log(Log.INFO, TAG, "Previous database did not have values for photo and photoLarge");
                        // images were not saved locally; download them
                        localPhotoUri = new File(mContext.getExternalFilesDir(null), itemId + ".jpg").toURI().toString();
                        localThumbnailUri = new File(mContext.getExternalFilesDir(null), itemId + "_thumb.jpg").toURI().toString();

                        // save images
                        String photoUrl, thumbnailUrl;

                        // Videos use photo_large for the photo and photo for the thumbnail. Other
                        // types use photo and thumbnail.
                        if (jsonObject.optString("type").equals("video")) {
                            photoUrl = jsonObject.optString("photo_large");
                            thumbnailUrl = jsonObject.optString("photo");
                        }
                        else {
                            photoUrl = jsonObject.optString("photo");
                            thumbnailUrl = jsonObject.optString("thumbnail");
                        }

                        Uri photoUri = Uri.parse(photoUrl);
                        // setDestinationInExternalFilesDir with a null type writes into the same
                        // directory that getExternalFilesDir(null) returns, which matches the URIs
                        // built above.
                        DownloadManager.Request photoRequest = new DownloadManager.Request(photoUri)
                                .setDestinationInExternalFilesDir(mContext, null, itemId + ".jpg")
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                                .setVisibleInDownloadsUi(false);
                        mDownloadManager.enqueue(photoRequest);

                        Uri thumbnailUri = Uri.parse(thumbnailUrl);
                        DownloadManager.Request thumbnailRequest = new DownloadManager.Request(thumbnailUri)
                                .setDestinationInExternalFilesDir(mContext, null, itemId + "_thumb.jpg")
                                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                                .setVisibleInDownloadsUi(false);
                        mDownloadManager.enqueue(thumbnailRequest);
                    }

                    Crashlytics.log(Log.INFO, TAG, "localMediaUri: " + localMediaUri);
                    Crashlytics.log(Log.INFO, TAG, "localPhotoUri: " + localPhotoUri);
                    Crashlytics.log(Log.INFO, TAG, "localThumbnailUri: " + localThumbnailUri);

                    ContentValues values = new ContentValues();
                    values.put(SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID, itemId);
                    values.put(SyncedItemsContract.SyncedItems.COLUMN_NAME_JSON, json);
                    values.put(SyncedItemsContract.SyncedItems.COLUMN_NAME_MEDIA_URI, localMediaUri);
                    values.put(SyncedItemsContract.SyncedItems.COLUMN_NAME_PHOTO_URI, localPhotoUri);
                    values.put(SyncedItemsContract.SyncedItems.COLUMN_NAME_THUMBNAIL_URI, localThumbnailUri);

                    db.insert(SyncedItemsContract.SyncedItems.TABLE_NAME, null, values);
                    totalCreateCount++;
                }
                while (cursor.moveToNext());
            }

            cursor.close();

            // SQLiteOpenHelper runs onUpgrade inside a transaction. If anything throws, the new
            // table, the inserts and this drop are rolled back, but downloads already queued with
            // DownloadManager stay queued.
            db.execSQL("DROP TABLE IF EXISTS mp3");
            Crashlytics.log(Log.INFO, TAG, "Successfully imported " + totalCreateCount + " items");

            // Removing rj_username signs the user out, and a non-cancelable dialog asks them to
            // sign in again. Here the dialog is shown directly, while the version-2 branch posts
            // it to the main looper.
            if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("rj_username")) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("rj_username").apply();
                Crashlytics.log(Log.INFO, TAG, "User was logged out");
                new AlertDialog.Builder(mContext)
                        .setMessage("You have been logged out. To access your playlists and liked items, please log in again.")
                        .setCancelable(false)
                        .setPositiveButton("Close", null)
                        .show();
            }
        }
        else if (oldVersion == 2) {
            // clean up entries that had problems
            db.delete(SyncedItemsContract.SyncedItems.TABLE_NAME, SyncedItemsContract.SyncedItems.COLUMN_NAME_JSON + " IS NULL OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_JSON + " = '' OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID + " IS NULL OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID + " NOT LIKE '_%\\__%' ESCAPE '\\' OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_MEDIA_URI + " IS NULL OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_MEDIA_URI + " = '' OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_PHOTO_URI + " IS NULL OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_PHOTO_URI + " = '' OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_THUMBNAIL_URI + " IS NULL OR " +
                            SyncedItemsContract.SyncedItems.COLUMN_NAME_THUMBNAIL_URI + " = ''", null);

            // The delete above removes rows with a null or empty JSON, item id or URI. It also
            // removes rows whose id does not match '_%\__%': one or more characters, a literal
            // underscore, then one or more characters. For example, mp3_42 is kept and _42 is
            // removed. After that, the login preference is cleared and the dialog is posted to the
            // main looper.
            if (PreferenceManager.getDefaultSharedPreferences(mContext).contains("pref_key_account_login")) {
                PreferenceManager.getDefaultSharedPreferences(mContext).edit().remove("pref_key_account_login").apply();
                Crashlytics.log(Log.INFO, TAG, "User was logged out");
                new Handler(Looper.getMainLooper()).post(() -> new AlertDialog.Builder(mContext)
                        .setMessage("You have been logged out. To access your playlists and liked items, please log in again.")
                        .setCancelable(false)
                        .setPositiveButton("Close", null)
                        .show());
            }
        }

        // Runs for every oldVersion of 2 or more, including version 2 right after the delete
        // above. An upgrade from version 1 skips it.
        if (oldVersion >= 2) {
            // delete items that no longer exist on device
            Cursor cursor = db.query(SyncedItemsContract.SyncedItems.TABLE_NAME, null, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                // Ids are collected during the scan and deleted in one statement afterwards. For
                // example, a_1 and b_2 give IN ('a_1', 'b_2').
                List<String> idsToDelete = new ArrayList<>();

                try {
                    do {
                        String itemId = cursor.getString(cursor.getColumnIndex(SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID));
                        String mediaUriString = cursor.getString(cursor.getColumnIndex(SyncedItemsContract.SyncedItems.COLUMN_NAME_MEDIA_URI));
                        String photoUriString = cursor.getString(cursor.getColumnIndex(SyncedItemsContract.SyncedItems.COLUMN_NAME_PHOTO_URI));
                        String thumbnailUriString = cursor.getString(cursor.getColumnIndex(SyncedItemsContract.SyncedItems.COLUMN_NAME_THUMBNAIL_URI));

                        // A media URI that is not an absolute file: URI throws here. The catch
                        // below then closes the cursor, and no rows are deleted during this
                        // upgrade.
                        URI mediaUri = URI.create(mediaUriString);
                        File mediaFile = new File(mediaUri);
                        if (!mediaFile.exists()) {
                            // A row with a blank id cannot be listed for deletion, but its image
                            // files are still deleted below.
                            if (itemId != null && !itemId.trim().equals("")) {
                                idsToDelete.add("'" + itemId + "'");
                            }
                            if (photoUriString != null && !photoUriString.trim().equals("")) {
                                URI photoUri = URI.create(photoUriString);
                                File photoFile = new File(photoUri);
                                // File.delete returns false instead of throwing when the file is
                                // already gone, so missing images do not stop the scan.
                                photoFile.delete();
                            }
                            if (thumbnailUriString != null && !thumbnailUriString.trim().equals("")) {
                                URI thumbnailUri = URI.create(thumbnailUriString);
                                File thumbnailFile = new File(thumbnailUri);
                                thumbnailFile.delete();
                            }
                        }
                    } while (cursor.moveToNext());

                    if (idsToDelete.size() > 0) {
                        db.delete(SyncedItemsContract.SyncedItems.TABLE_NAME, SyncedItemsContract.SyncedItems.COLUMN_NAME_ITEM_ID + " IN (" + TextUtils.join(", ", idsToDelete) + ")", null);
                    }

                    cursor.close();
                }
                catch (Exception ignored) {
                    // Any exception from the scan or the bulk delete ends up here. The upgrade
                    // still completes, and the cursor is closed on this path as well.
                    cursor.close();
                }
            } else cursor.close();

        }
    }
    /**
     * Runs the same branches with oldVersion set to the higher number, so a downgrade from 5 or
     * above only runs the missing-file cleanup. SQLiteOpenHelper's default downgrade exception is
     * not thrown.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
