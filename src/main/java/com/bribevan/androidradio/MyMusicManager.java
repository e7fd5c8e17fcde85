/*
 * Keeps a local SQLite table, my_music_items, in step with the user's My Music list on a server,
 * and answers browse and search queries from that table. Each public add, remove or update call
 * builds its request data and stores it, with its callbacks, in the manager's shared fields, then
 * starts an OpenTask that copies those fields and queues a NetworkClient request. The response
 * listener applies the reply to the table inside a transaction, asks SyncManager to drop removed
 * items, and then runs the per-call callback and usually the registered one. The read methods
 * (isAdded, search, getItems, getAlbums and the rest) query the table directly on the caller's
 * thread. A single instance is shared through getInstance, and the fields a call sets must be in
 * place before its OpenTask is constructed.
 */
package com.bribevan.androidradio;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import androidx.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMusicManager {
    private static final String TAG = "MyMusicManager";
    /**
     * Created on the first getInstance call and then reused; the context passed to later calls is
     * ignored.
     */
    private static MyMusicManager mInstance;
    /**
     * Static context captured by the constructor and used for the database helper, preferences,
     * NetworkClient, SyncManager and the remove-all failure toast.
     */
    private static Context mCtx;
    private MyMusicDbHelper mDbHelper;
    /**
     * Single registered listener, run after most successful server replies and also when add or
     * remove ends with no item to send; remove-all success never runs it.
     */
    private Callback mCallback;
    /**
     * Set by update and copied by the next OpenTask; true requests a full refresh with no date and
     * skips the five-minute throttle.
     */
    private boolean mIsFull;
    /**
     * Request body of the form {"items": [...]}, rebuilt by add and remove just before starting
     * operations "1" and "3".
     */
    private JSONObject jsonParams;
    /**
     * Bare album id set by addAlbum and removeAlbum and read by operations "4" and "6".
     */
    private String albumId;
    /**
     * Hand-off slots for the next OpenTask; every public call that starts a task overwrites them,
     * so they only matter between being set and the task's construction.
     */
    private Callback localCallback;
    private Callback localErrorCallback;
    /**
     * No-argument hook used both for the registered listener and for per-call success and error
     * notifications.
     */
    public interface Callback {
        void toDo();
    }

    /**
     * Replaces any earlier listener; only one can be registered at a time.
     */
    public void registerCallback(Callback callback) {
        mCallback = callback;
    }

    public void unregisterCallback() {
        mCallback = null;
    }

    /**
     * Private so that instances come only from getInstance; the database helper is built once here
     * from the given context.
     */
    private MyMusicManager(Context context) {
        mCtx = context;
        mDbHelper = new MyMusicDbHelper(mCtx);
    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized MyMusicManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyMusicManager(context);
        }
        return mInstance;
    }

    /**
     * Checks the local table first. If the item is already there, only cb runs: no request is
     * sent, mCallback is not run and errorCb is never used. Otherwise the id goes to the array
     * form with clearLocal false, so the table is kept.
     */
    public void add(String mediaId, @Nullable Callback cb, @Nullable Callback errorCb) {
        if (!isAdded(mediaId)) {
            add(new String[]{mediaId}, false, cb, errorCb);
        } else if (cb != null) {
            cb.toDo();
        }
    }

    /**
     * The album request uses the shared albumId field and callbacks, which are read when the task
     * is created.
     */
    public void addAlbum(final String mediaId, @Nullable Callback cb, @Nullable Callback errorCb) {
        // MediaProvider turns the full media id into the bare item id that the album request
        // sends.
        String id = MediaProvider.getItemIdFromMediaId(mediaId);
        localCallback = cb;
        localErrorCallback = errorCb;
        albumId = id;
        // The task is created after all three fields are set, so it captures this call's album id
        // and callbacks.
        new OpenTask().execute("4");
    }

    /**
     * Same hand-off as addAlbum, but operation "6" passes the server's reply to updateToMyMusic
     * with removeItems true, so the returned items are deleted instead of inserted.
     */
    public void removeAlbum(final String mediaId, @Nullable Callback cb, @Nullable Callback errorCb) {
        String id = MediaProvider.getItemIdFromMediaId(mediaId);
        localCallback = cb;
        localErrorCallback = errorCb;
        albumId = id;
        new OpenTask().execute("6");
    }

    /**
     * errorCb is cleared because operation "5" shows a toast on failure instead. The local table
     * is wiped only after the server reports success.
     */
    public void removeAll(@Nullable Callback cb) {
        localCallback = cb;
        localErrorCallback = null;
        new OpenTask().execute("5");
    }

    public void remove(String mediaId, @Nullable Callback cb, @Nullable Callback errorCb) {
        remove(new String[]{mediaId}, cb, errorCb);
    }

    /**
     * A null or empty array returns without running any callback, whereas the add form runs cb and
     * mCallback in that case.
     */
    public void remove(String[] mediaIds, @Nullable Callback cb, @Nullable Callback errorCb) {
        if (mediaIds != null && mediaIds.length > 0) {
            JSONArray itemsArr = new JSONArray();
            boolean hasItem = false;
            for (String id : mediaIds) {
                if (id != null) {

                    JSONObject obj = new JSONObject();
                    String type = null;
                    // The first prefix group that matches decides the type. This mp3 group also
                    // accepts the My Music album and artist section prefixes, which the add form
                    // does not.
                    if (id.startsWith("__MP3_ID__") ||
                        id.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                        id.startsWith("__ALBUM_ID__") ||
                        id.startsWith("__MP3_PLAYLIST_ID__") ||
                        id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                        id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") ||
                        id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__")) {
                        type = "mp3";
                    } else if (id.startsWith("__VIDEO_ID__") ||
                            id.startsWith("__VIDEO_PLAYLIST_ID__") ||
                            id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") ||
                            id.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")) {
                        type = "video";
                    } else if (id.startsWith("__PODCAST_ID__") ||
                            id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                            id.startsWith("__PODCAST_SHOW_ID__")) {
                        type = "podcast";
                    }

                    // Items of an unknown type are skipped
                    if (type != null) {
                        try {
                            obj.put("item_id", MediaProvider.getItemIdFromMediaId(id));
                            obj.put("item_type", type);
                        } catch (JSONException e) {

                        }
                        itemsArr.put(obj);
                        hasItem = true;
                    }
                }
            }

            // When every id was null or had an unknown prefix, no request is made and both
            // callbacks run as though the call succeeded.
            if (hasItem) {
                // A fresh object replaces the previous request body, so nothing from an earlier
                // call is sent again.
                jsonParams = new JSONObject();
                try {
                    jsonParams.put("items", itemsArr);
                } catch (JSONException e) {

                }
                localCallback = cb;
                localErrorCallback = errorCb;
                // Operation "3" passes the reply to removeFromMyMusic, which deletes each listed
                // row.
                new OpenTask().execute("3");
            } else {
                if (cb != null) {
                    cb.toDo();
                }
                if (mCallback != null) {
                    mCallback.toDo();
                }
            }
        }
    }

    /**
     * With clearLocal true, the whole table is emptied before anything else, even if no id
     * qualifies or the request later fails.
     */
    public void add(String[] mediaIds, boolean clearLocal, @Nullable Callback cb, @Nullable Callback errorCb) {
        if (clearLocal) {
            deleteData();
        }

        localCallback = cb;
        localErrorCallback = errorCb;
        if (mediaIds != null && mediaIds.length > 0) {
            JSONArray itemsArr = new JSONArray();
            boolean hasItem = false;
            for (String id : mediaIds) {
                if (id != null) {
                    JSONObject obj = new JSONObject();
                    String type = null;
                    // This rule set has no My Music album or artist section prefixes, so such ids
                    // are skipped here even though remove and isAdded type them as mp3.
                    if (id.startsWith("__MP3_ID__") ||
                            id.startsWith("__ALBUM_ID__") ||
                            id.startsWith("__MP3_PLAYLIST_ID__") ||
                            id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                            id.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")) {
                        type = "mp3";
                    } else if (id.startsWith("__VIDEO_ID__") ||
                            id.startsWith("__VIDEO_PLAYLIST_ID__") ||
                            id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") ||
                            id.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")) {
                        type = "video";
                    } else if (id.startsWith("__PODCAST_ID__") ||
                            id.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                            id.startsWith("__PODCAST_SHOW_ID__")) {
                        type = "podcast";
                    }

                    // Items of an unknown type are skipped
                    if (type != null) {
                        try {
                            obj.put("item_id", MediaProvider.getItemIdFromMediaId(id));
                            obj.put("item_type", type);
                        } catch (JSONException e) {

                        }
                        itemsArr.put(obj);
                        hasItem = true;
                    }
                }
            }

            // Same fallback as remove: no typed item means no request, and both callbacks run at
            // once.
            if (hasItem) {
                jsonParams = new JSONObject();
                try {
                    jsonParams.put("items", itemsArr);
                } catch (JSONException e) {

                }
                localCallback = cb;
                localErrorCallback = errorCb;
                // Operation "1" inserts the rows returned under "items" and deletes those under
                // "deleted".
                new OpenTask().execute("1");
            } else {
                if (cb != null) {
                    cb.toDo();
                }
                if (mCallback != null) {
                    mCallback.toDo();
                }
            }
        } else {
            if (cb != null) {
                cb.toDo();
            }
            if (mCallback != null) {
                mCallback.toDo();
            }
        }
    }

    /**
     * A row matches on the pair of bare item id and type, so the same id stored under another type
     * counts as absent.
     */
    public boolean isAdded(String mediaId) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        boolean isAdded = false;

        String id = MediaProvider.getItemIdFromMediaId(mediaId);

        String type = null;
        // The artist prefix here requires a trailing slash, and the mp3 group accepts album and
        // artist section ids that add would skip.
        if (mediaId.startsWith("__MP3_ID__") ||
            mediaId.startsWith("__ALBUM_ID__") ||
            mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__") ||
            mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
            mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")) {
            type = "mp3";
        } else if (mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__") ||
                mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")) {
            type = "video";
        } else if (mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__")) {
            type = "podcast";
        }


        // An id with an unknown prefix is reported as not added without querying the database.
        if (type == null) {
            return false;
        }

        String[] projection = {"_item_id", "_type"};

        String selection = "_item_id = ? AND _type = ?";
        String[] selectionArgs = {id, type};

        Cursor c = db.query("my_music_items", projection, selection, selectionArgs, null, null, null);

        // Any matching row is enough; duplicate rows do not change the answer.
        if (c.moveToFirst()) {
            isAdded = true;
        }
        c.close();
        return isAdded;
    }

    /**
     * Records the mode and callbacks for operation "2". all=false asks for changes since the
     * newest stored _updated_at and is throttled; all=true asks for everything.
     */
    public void update(boolean all, @Nullable Callback cb, @Nullable Callback errorCb) {
        mIsFull = all;
        localCallback = cb;
        localErrorCallback = errorCb;
        new OpenTask().execute("2");
    }

    /**
     * Rebuilds a playable media id from a type and an item id for SyncManager; for example ("42",
     * "video") becomes "__VIDEO_ID__/42". Any other type is ignored.
     */
    private void removeSync(String itemId, String itemType) {
        String mediaId = null;
        if (itemType.equals("mp3")) {
            mediaId = "__MP3_ID__";
        } else if (itemType.equals("video")) {
            mediaId = "__VIDEO_ID__";
        } else if (itemType.equals("podcast")) {
            mediaId = "__PODCAST_ID__";
        }

        if (mediaId != null) {
            SyncManager.getInstance(mCtx).remove(mediaId + "/" + itemId);
        }
    }

    /**
     * Sorts _updated_at in descending order and keeps one row. An empty table returns null, which
     * an incremental update then sends as its date.
     */
    private String getLastUpdateDate() {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String lastUpdateDate = null;

        String[] projection = {"_updated_at"};
        String sortOrder = "_updated_at DESC";
        String limit = "1";
        Cursor c = db.query("my_music_items", projection, null, null, null, null, sortOrder, limit);

        if (c.moveToFirst()) {
            lastUpdateDate = c.getString(0);
        }
        c.close();

        return lastUpdateDate;
    }

    /**
     * Only user-initiated (incremental) updates are throttled, using a millisecond timestamp in
     * the default preferences. When allowed, the current time is stored, so the next allowed call
     * is at least five minutes later.
     */
    private boolean canUpdate(boolean user) {
        if (user) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mCtx);
            long lastUpdate = pref.getLong("shared_pref_my_music_last_update_local", 0);
            long now = System.currentTimeMillis();

            // 5 * 60 * 1000 = 300000 ms. If the last update was 2 minutes ago, lastUpdate is later
            // than this bound and the call is refused; if it was 6 minutes ago, or never (0), the
            // call goes ahead.
            long fiveMinutesAgo = System.currentTimeMillis() - (5 * 60 * 1000);
            if (lastUpdate == 0 || lastUpdate < fiveMinutesAgo) {
                PreferenceManager.getDefaultSharedPreferences(mCtx).edit().putLong("shared_pref_my_music_last_update_local", now).apply();
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Applies a server reply whose "success" reads "true" in any letter case; any other reply
     * changes nothing. Normally "items" are inserted and "deleted" are removed. With removeItems
     * the reply's "items" are deleted and nothing is inserted.
     */
    private void updateToMyMusic(JSONObject obj, boolean clearLocal, boolean removeItems) {
        if (obj != null) {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            String success = obj.optString("success");
            if (success != null && success.toLowerCase().equals("true")) {

                JSONArray items = obj.optJSONArray("items");
                JSONArray deleted = obj.optJSONArray("deleted");
                JSONArray jsArr = deleted;
                JSONArray aItems = items;
                if (removeItems) {
                    jsArr = items;
                    aItems = null;
                }
                MyMusicItem myMusicItem;

                try {
                    // All inserts and deletes of one reply commit together. An exception before
                    // setTransactionSuccessful makes endTransaction roll all of them back.
                    db.beginTransaction();

                    if (aItems != null) {
                        for (int i = 0; i < aItems.length(); ++i) {
                            myMusicItem = new MyMusicItem(aItems.optJSONObject(i));

                            // Looks for an existing row with the same item id and type, so that a
                            // repeated reply does not create duplicates.
                            Cursor c = db.query("my_music_items",
                                    null,
                                    "_item_id = ? AND _type = ?",
                                    new String[]{myMusicItem.itemId.toString(), myMusicItem.type.toString()},
                                    null,
                                    null,
                                    null);

                            ContentValues values = new ContentValues();
                            values.put("_album_artist", myMusicItem.albumArtist);
                            values.put("_album_id", myMusicItem.albumId);
                            values.put("_album_name", myMusicItem.albumName);
                            values.put("_album_track", myMusicItem.albumTrack);
                            values.put("_item_id", myMusicItem.itemId);
                            values.put("_json_string", myMusicItem.json);
                            values.put("_photo_url", myMusicItem.photoUrl);
                            values.put("_thumbnail_url", myMusicItem.thumbnailUrl);
                            values.put("_title_1", myMusicItem.title1);
                            values.put("_type", myMusicItem.type);
                            values.put("_title_2", myMusicItem.title2);
                            // updatedAt must be non-null here, because toString would throw and
                            // roll back the whole batch.
                            values.put("_updated_at", myMusicItem.updatedAt.toString());

                            // Rows that already exist are left as they are; their stored values
                            // are not replaced by the new reply.
                            if (!c.moveToFirst()) {
                                // doesn't exist
                                db.insert("my_music_items", null, values);
                            }

                            c.close();
                        }
                    }

                    if (jsArr != null) {
                        for (int i = 0; i < jsArr.length(); ++i) {
                            myMusicItem = new MyMusicItem(jsArr.optJSONObject(i));

                            db.delete("my_music_items",
                                    "_item_id = ? AND _type = ?",
                                    new String[]{myMusicItem.itemId.toString(), myMusicItem.type.toString()});

                            // Each deleted item is also removed from SyncManager, under the media
                            // id that removeSync rebuilds.
                            removeSync(myMusicItem.itemId.toString(), myMusicItem.type.toString());
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes every row listed under "items" in a successful reply and removes each one from
     * SyncManager, all inside one transaction.
     */
    private void removeFromMyMusic(JSONObject obj) {
        if (obj != null) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();

            String success = obj.optString("success");
            if (success != null && success.toLowerCase().equals("true")) {
                MyMusicItem myMusicItem;
                JSONArray items = obj.optJSONArray("items");
                // The transaction starts before the loop, so a failure on any item leaves every
                // row in place.
                db.beginTransaction();
                try {
                    for (int i = 0; i < items.length(); ++i) {
                        myMusicItem = new MyMusicItem(items.optJSONObject(i));

                        db.delete("my_music_items",
                                "_item_id = ? AND _type = ?",
                                new String[]{myMusicItem.itemId, myMusicItem.type});

                        removeSync(myMusicItem.itemId.toString(), myMusicItem.type.toString());
                    }

                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes every row but does not touch SyncManager; callers that need that, such as operation
     * "5", do it themselves.
     */
    private void deleteData() {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        db.delete("my_music_items", null, null);
    }

    /**
     * Returns an empty list for a null or empty term. Otherwise results come grouped as songs,
     * videos, podcasts, then albums, each non-empty group led by a browsable "header" item.
     */
    public List<MediaBrowserCompat.MediaItem> search(String term) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        if (term != null && !term.isEmpty()) {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

            MediaBrowserCompat.MediaItem mediaItem;

            MediaProvider provider = new MediaProvider(mCtx);
            List<MediaBrowserCompat.MediaItem> sSong = new ArrayList<>();
            List<MediaBrowserCompat.MediaItem> sVideo = new ArrayList<>();
            List<MediaBrowserCompat.MediaItem> sPodcast = new ArrayList<>();
            List<MediaBrowserCompat.MediaItem> sAlbum = new ArrayList<>();
            Map<String, String> albumIds = new HashMap<>();

            String[] projection = {"_item_id",
                    "_type",
                    "_json_string",
                    "_title_1",
                    "_title_2",
                    "_thumbnail_url",
                    "_photo_url",
                    "_album_name",
                    "_album_artist",
                    "_updated_at"};

            // SQLite LIKE is case-insensitive for ASCII, and the ESCAPE clause lets the term's own
            // % and _ match literally.
            String selection = "_title_1 LIKE ? ESCAPE '\\' OR " +
                    "_title_2 LIKE ? ESCAPE '\\' OR " +
                    "_album_name LIKE ? ESCAPE '\\'";
            // The backslash is escaped first so that the escapes added next are not doubled. For
            // example, the term 50%_off becomes 50\%\_off, and each argument is %50\%\_off%.
            String escaped = term.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            String[] selectionArgs = {"%"+escaped+"%", "%"+escaped+"%", "%"+escaped+"%"};

            String itemId, type, jsonStr, title1, title2, thumbnailUrl, artUrl, albumName, albumArtist, updatedAt;
            Cursor c = db.query("my_music_items", projection, selection, selectionArgs, null, null, null);

            if (c.moveToFirst()) {
                // Read once per search and passed to every item MediaProvider builds.
                Boolean showJustSynced = PreferenceManager.getDefaultSharedPreferences(mCtx).getBoolean("pref_key_show_just_synced", false);
                do {
                    itemId = c.getString(0);
                    type = c.getString(1);
                    jsonStr = c.getString(2);
                    title1 = c.getString(3);
                    title2 = c.getString(4);
                    thumbnailUrl = c.getString(5);
                    artUrl = c.getString(6);
                    albumName = c.getString(7);
                    albumArtist = c.getString(8);
                    updatedAt = c.getString(9);

                    // Rows with no type or no stored JSON are skipped, as are rows whose JSON
                    // fails to parse or has no "item" object.
                    if (type != null && !type.isEmpty() && jsonStr != null && !jsonStr.isEmpty()) {
                        JSONObject itemObj;
                        try {
                            JSONObject json = new JSONObject(jsonStr);
                            itemObj = json.optJSONObject("item");
                        } catch (JSONException e) {
                            continue;
                        }

                        if (itemObj == null) {
                            continue;
                        }

                        // A matching song skips the album name check below
                        boolean songAdded = false;
                        try {
                            mediaItem = null;
                            // Repeats the match in Java on the two titles only, ignoring case, so
                            // a row matched by album name alone falls through to the album check
                            // below. A null title throws, and the catch skips the row.
                            if (!title1.toLowerCase().contains(term.toLowerCase()) &&
                                    !title2.toLowerCase().contains(term.toLowerCase())) {
                                // title doesn't match
                            } else if (type.toLowerCase().equals("video")) {
                                mediaItem = provider.createMediaItemForMyMusicItem("video",
                                        jsonStr, itemId, "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__",
                                        title1, title2, thumbnailUrl, artUrl, null, null, updatedAt, showJustSynced);

                                if (mediaItem != null) {
                                    sVideo.add(mediaItem);
                                }
                            } else if (type.toLowerCase().equals("podcast")) {
                                mediaItem = provider.createMediaItemForMyMusicItem("podcast",
                                        jsonStr, itemId, "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__",
                                        title1, title2, thumbnailUrl, artUrl, null, null, updatedAt, showJustSynced);

                                if (mediaItem != null) {
                                    sPodcast.add(mediaItem);
                                }
                            } else if (type.toLowerCase().equals("mp3")) {
                                mediaItem = provider.createMediaItemForMyMusicItem("mp3",
                                        jsonStr, itemId, "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__",
                                        title1, title2, thumbnailUrl, artUrl, null, null, updatedAt, showJustSynced);

                                if (mediaItem != null) {
                                    // A song whose first title matches and has an album name with
                                    // an album id in its JSON also adds an album entry, so its
                                    // album appears in the results.
                                    if (title1.toLowerCase().contains(term.toLowerCase()) && albumName != null) {
                                        JSONObject albumObj = itemObj.optJSONObject("album");
                                        if (albumObj != null) {
                                            String albumId = albumObj.optString("id");
                                            if (albumId != null && !albumId.isEmpty()) {
                                                MediaBrowserCompat.MediaItem albumItem = provider.createMediaItemForMyMusicItem("album",
                                                        jsonStr, itemId, null, title1, title2, thumbnailUrl, artUrl, albumName, albumArtist, updatedAt, showJustSynced);

                                                if (albumItem != null) {
                                                    sAlbum.add(albumItem);
                                                }
                                            }
                                        }
                                    }

                                    sSong.add(mediaItem);
                                    songAdded = true;
                                }
                            }
                        } catch (Exception e) {
                            continue;
                        }

                        // Rows that were not added as songs, including videos, podcasts and
                        // unmatched titles, can still be listed as albums when the album name
                        // contains the term.
                        if (!songAdded) {
                            try {
                                if (albumName != null && albumName.toLowerCase().contains(term.toLowerCase())) {
                                    JSONObject albumObj = itemObj.optJSONObject("album");
                                    if (albumObj != null) {
                                        String albumId = albumObj.optString("id");
                                        if (albumId != null && !albumId.isEmpty()) {
                                            mediaItem = provider.createMediaItemForMyMusicItem("album",
                                                    jsonStr, itemId, null, title1, title2, thumbnailUrl, artUrl, albumName, albumArtist, updatedAt, showJustSynced);

                                            if (mediaItem != null) {
                                                sAlbum.add(mediaItem);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                } while (c.moveToNext());

                if (sSong.size() > 0) {
                    // Each group is sorted before its header is inserted at index 0, so the header
                    // stays first.
                    provider.sortMediaItems(sSong, 0);
                    builder.setMediaId("header");
                    builder.setTitle("Songs");
                    builder.setSubtitle(null);
                    builder.setIconUri(null);
                    builder.setMediaUri(null);
                    builder.setExtras(null);
                    // The builder is reused for every header, so each one resets subtitle, icon,
                    // media URI and extras rather than carrying over values from the previous
                    // header.
                    mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                    sSong.add(0, mediaItem);

                    mediaItems.addAll(sSong);
                }
                if (sVideo.size() > 0) {
                    provider.sortMediaItems(sVideo, 1);
                    builder.setMediaId("header");
                    builder.setTitle("Videos");
                    builder.setSubtitle(null);
                    builder.setIconUri(null);
                    builder.setMediaUri(null);
                    builder.setExtras(null);
                    mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                    sVideo.add(0, mediaItem);

                    mediaItems.addAll(sVideo);
                }
                if (sPodcast.size() > 0) {
                    provider.sortMediaItems(sPodcast, 2);
                    builder.setMediaId("header");
                    builder.setTitle("Podcasts");
                    builder.setSubtitle(null);
                    builder.setIconUri(null);
                    builder.setMediaUri(null);
                    builder.setExtras(null);
                    mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                    sPodcast.add(0, mediaItem);

                    mediaItems.addAll(sPodcast);
                }

                // Albums are sorted first and then reduced to one entry per album id extra,
                // keeping the first one in sorted order. Several matching songs from one album
                // therefore give a single album entry.
                List<MediaBrowserCompat.MediaItem> uniqueAlbums = new ArrayList<>();
                if (sAlbum.size() > 0) {
                    provider.sortMediaItems(sAlbum, 6);

                    for (MediaBrowserCompat.MediaItem item : sAlbum) {
                        String id = item.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_ALBUM_ID");
                        if (!albumIds.containsKey(id)) {
                            albumIds.put(id, id);
                            uniqueAlbums.add(item);
                        }
                    }
                    builder.setMediaId("header");
                    builder.setTitle("Albums");
                    builder.setSubtitle(null);
                    builder.setIconUri(null);
                    builder.setMediaUri(null);
                    builder.setExtras(null);
                    mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
                    uniqueAlbums.add(0, mediaItem);

                    mediaItems.addAll(uniqueAlbums);
                }
            }

            c.close();
        }

        return mediaItems;
    }

    /**
     * Scans the stored mp3 rows and keeps one original row per distinct title1, and only rows
     * whose JSON item has a non-blank "artist". The result comes from HashMap values, so its order
     * is unspecified.
     */
    public List<MyMusicItem> getArtists(boolean onlySynced) {
        Map<String, MyMusicItem> artists = new HashMap<>();
        List<MyMusicItem> artistItems = new ArrayList<>();

        List<SyncManager.SyncItem> allSync = null;

        List<MyMusicItem> items = getItems("mp3", null);

        if (onlySynced) {
            // With onlySynced, a row counts only if its item id equals the "id" of some synced
            // item's JSON. The check scans the whole synced list for each row.
            allSync = SyncManager.getInstance(mCtx).getSyncedItems(1);
        }

        boolean getArtist;
        for (MyMusicItem item : items) {
            getArtist = true;

            if (onlySynced) {
                getArtist = false;
                if (allSync != null) {
                    for (SyncManager.SyncItem sync : allSync) {
                        JSONObject obj = sync.itemJson;
                        if (obj != null && obj.optString("id") != null && obj.optString("id").equals(item.itemId)) {
                            getArtist = true;
                            break;
                        }
                    }
                }
            }

            try {
                // A title1 that is already present is not parsed again, so the first qualifying
                // row for each title1 is the one kept.
                if (getArtist && !artists.containsKey(item.title1)) {
                    JSONObject obj = new JSONObject(item.json);
                    MyMusicItem artistItem = new MyMusicItem();

                    if (obj.optJSONObject("item") != null &&
                            obj.optJSONObject("item").optString("artist") != null &&
                            !obj.optJSONObject("item").optString("artist").trim().isEmpty()) {
                        artistItem.title1 = obj.optJSONObject("item").optString("artist");
                        artistItems.add(artistItem);
                        artists.put(item.title1, item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return new ArrayList<>(artists.values());
    }

    /**
     * Returns one row per album id taken from the stored JSON, among mp3 rows that have both an
     * album name and an album artist. Each kept row is changed in memory so that title1 holds the
     * JSON artist and title2 the album name. HashMap order applies.
     */
    public List<MyMusicItem> getAlbums(boolean onlySynced) {
        Map<String, MyMusicItem> uniqueAlbums = new HashMap<>();
        List<MyMusicItem> albums = new ArrayList<>();

        List<SyncManager.SyncItem> allSync = null;

        List<MyMusicItem> items = getItems("mp3", null);

        if (onlySynced) {
            allSync = SyncManager.getInstance(mCtx).getSyncedItems(1);
        }

        boolean getAlbum;
        for (MyMusicItem item : items) {
            if (item.albumName != null && item.albumArtist != null) {
                getAlbum = true;

                if (onlySynced) {
                    getAlbum = false;
                    if (allSync != null) {
                        for (SyncManager.SyncItem sync : allSync) {
                            JSONObject obj = sync.itemJson;
                            if (obj != null && obj.optString("id") != null && obj.optString("id").equals(item.itemId)) {
                                getAlbum = true;
                                break;
                            }
                        }
                    }
                }
                if (getAlbum) {
                    String albumId;

                    // Only JSONException is caught; a row is dropped when its JSON fails to parse.
                    try {
                        JSONObject obj = new JSONObject(item.json);
                        albumId = obj.optJSONObject("item").optJSONObject("album").optString("id");
                        item.title1 = obj.optJSONObject("item").optString("artist");
                        item.title2 = item.albumName;

                        // The first row seen for an album id is kept, and later rows with the same
                        // id are ignored.
                        if (!uniqueAlbums.containsKey(albumId)) {
                            uniqueAlbums.put(albumId, item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return new ArrayList<>(uniqueAlbums.values());
    }

    /**
     * Returns, in the table's query order, the mp3 rows whose JSON item.album.id equals albumId,
     * optionally limited to synced items. Rows whose JSON fails to parse are skipped.
     */
    public List<MyMusicItem> getAlbum(String albumId, boolean onlySynced) {
        List<MyMusicItem> myMusicItems = new ArrayList<>();

        List<SyncManager.SyncItem> allSync = null;

        List<MyMusicItem> items = getItems("mp3", null);

        if (onlySynced) {
            allSync = SyncManager.getInstance(mCtx).getSyncedItems(1);
        }

        boolean getAlbum;
        for (MyMusicItem item : items) {
            try {
                JSONObject obj = new JSONObject(item.json);
                obj = obj.optJSONObject("item");

                if (obj != null) {
                    obj = obj.optJSONObject("album");

                    if (obj != null && obj.optString("id").equals(albumId)) {
                        getAlbum = true;

                        if (onlySynced) {
                            getAlbum = false;
                            if (allSync != null) {
                                for (SyncManager.SyncItem sync : allSync) {
                                    JSONObject objE = sync.itemJson;
                                    if (objE != null && objE.optString("id") != null && objE.optString("id").equals(item.itemId)) {
                                        getAlbum = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (getAlbum) {
                            myMusicItems.add(item);
                        }
                    }
                }
            } catch (JSONException e) {

            }
        }

        return myMusicItems;
    }

    /**
     * A null type returns rows of every type. A non-null artist keeps only rows whose JSON item
     * "artist" equals it exactly (case-sensitive), and drops rows whose JSON cannot be parsed.
     */
    public List<MyMusicItem> getItems(String type, String artist) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        List<MyMusicItem> items = new ArrayList<MyMusicItem>();

        MyMusicItem myMusicItem;

        // Define 'where' part of query.
        String selection;
        String[] selectionArgs = null;
        Cursor c;

        if (type != null) {
            selection = "_type = ?";
            selectionArgs = new String[]{type};
        } else {
            selection = null;
        }

        c = db.query("my_music_items", null, selection, selectionArgs, null, null, null);

        if (c.moveToFirst()) {
            do {
                myMusicItem = new MyMusicItem(
                        c.getString(c.getColumnIndex("_album_artist")),
                        c.getString(c.getColumnIndex("_album_name")),
                        c.getString(c.getColumnIndex("_json_string")),
                        c.getString(c.getColumnIndex("_photo_url")),
                        c.getString(c.getColumnIndex("_thumbnail_url")),
                        c.getString(c.getColumnIndex("_title_1")),
                        c.getString(c.getColumnIndex("_title_2")),
                        c.getString(c.getColumnIndex("_type")),
                        c.getString(c.getColumnIndex("_album_id")),
                        c.getString(c.getColumnIndex("_album_track")),
                        c.getString(c.getColumnIndex("_item_id"))
                        );

                if (artist != null) {
                    try {
                        JSONObject obj = new JSONObject(myMusicItem.json);
                        obj = obj.optJSONObject("item");
                        if (obj != null && obj.optString("artist").equals(artist)) {
                            items.add(myMusicItem);
                        }
                    } catch (JSONException e) {

                    }
                } else {
                    items.add(myMusicItem);
                }
            } while (c.moveToNext());
        }

        c.close();
        return items;
    }

    /**
     * Returns the first row matching both item id and type, or null if there is none. A null type
     * applies no filter at all, so the first row of the table is returned regardless of itemId.
     */
    public MyMusicItem getItem(String itemId, String type) {
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        MyMusicItem myMusicItem = null;

        // Define 'where' part of query.
        String selection;
        String[] selectionArgs = null;
        Cursor c;

        if (type != null) {
            selection = "_item_id = ? AND _type = ?";
            selectionArgs = new String[]{itemId, type};
        } else {
            selection = null;
        }

        c = db.query("my_music_items", null, selection, selectionArgs, null, null, null);

        if (c.moveToFirst()) {
            myMusicItem = new MyMusicItem(
                        c.getString(c.getColumnIndex("_album_artist")),
                        c.getString(c.getColumnIndex("_album_name")),
                        c.getString(c.getColumnIndex("_json_string")),
                        c.getString(c.getColumnIndex("_photo_url")),
                        c.getString(c.getColumnIndex("_thumbnail_url")),
                        c.getString(c.getColumnIndex("_title_1")),
                        c.getString(c.getColumnIndex("_title_2")),
                        c.getString(c.getColumnIndex("_type")),
                        c.getString(c.getColumnIndex("_album_id")),
                        c.getString(c.getColumnIndex("_album_track")),
                        c.getString(c.getColumnIndex("_item_id"))
                );
        }

        c.close();
        return myMusicItem;
    }

    /**
     * Public entry point to the full wipe; operation "5" calls it after the server confirms.
     */
    public void deleteDb() {
        deleteData();
    }

    /**
     * Runs one My Music server call per execute. The argument selects it: "1" add items, "2"
     * update, "3" remove items, "4" add album, "5" remove all, "6" remove album. Request data and
     * callbacks are read from the manager's fields when the task is created, not passed in.
     */
    private class OpenTask extends AsyncTask<String, String, Void> {
        /**
         * These final copies mean that a second call made before this task's reply arrives cannot
         * change this task's request or redirect its callbacks.
         */
        private final JSONObject params = jsonParams;
        private final String album = albumId;
        private final boolean isFull = mIsFull;
        private final Callback cb = localCallback;
        private final Callback errorCb = localErrorCallback;

        @Override
        protected Void doInBackground(String... args) {
            String arg = args[0];
            // doInBackground only queues the request. The listeners run later, when the response
            // arrives, and use the values this task copied when it was created.
            if (arg.equals("1")) {
                // Operation "1": posts the item list; on success the reply is merged into the
                // table before cb and then mCallback run.
                NetworkClient.getInstance(mCtx).saveToMyMusic(params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        updateToMyMusic(response, false, false);

                        if (cb != null) {
                            cb.toDo();
                        }
                        if (mCallback != null) {
                            mCallback.toDo();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorCb != null) {
                            errorCb.toDo();
                        }
                    }
                });
            } else if (arg.equals("2")) {
                // canUpdate is asked with !isFull, so only incremental updates are throttled. A
                // throttled update sends nothing and runs neither callback nor errorCb.
                if (canUpdate(!isFull)) {
                    // A full update sends no date; an incremental one sends the newest stored
                    // _updated_at, or null when the table is empty.
                    NetworkClient.getInstance(mCtx).getUpdateMyMusic(isFull ? null : getLastUpdateDate(), new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            updateToMyMusic(response, isFull, false);

                            if (cb != null) {
                                cb.toDo();
                            }
                            if (mCallback != null) {
                                mCallback.toDo();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (errorCb != null) {
                                errorCb.toDo();
                            }
                        }
                    });
                }
            } else if (arg.equals("3")) {
                // Operation "3": on success mCallback runs before cb, the reverse of the other
                // operations.
                NetworkClient.getInstance(mCtx).removeFromMyMusic(params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        removeFromMyMusic(response);

                        if (mCallback != null) {
                            mCallback.toDo();
                        }
                        if (cb != null) {
                            cb.toDo();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorCb != null) {
                            errorCb.toDo();
                        }
                    }
                });
            } else if (arg.equals("4")) {
                // Operation "4" sends just the album id with the type "album", and the reply is
                // merged exactly as for operation "1".
                NetworkClient.getInstance(mCtx).saveToMyMusic(album, "album", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        updateToMyMusic(response, false, false);

                        if (cb != null) {
                            cb.toDo();
                        }
                        if (mCallback != null) {
                            mCallback.toDo();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorCb != null) {
                            errorCb.toDo();
                        }
                    }
                });
            } else if (arg.equals("5")) {
                // Operation "5": on success the table is wiped, cb runs and then SyncManager
                // removes everything. mCallback is not run, and no error callback exists because
                // the error path shows a toast.
                NetworkClient.getInstance(mCtx).removeAllFromMyMusic(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        deleteDb();
                        if (cb != null) {
                            cb.toDo();
                        }
                        SyncManager.getInstance(mCtx).removeAll(null);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley runs listeners on the main thread, which lets the toast be shown
                        // from here.
                        Toast.makeText(mCtx, "Clearing all my music failed!", Toast.LENGTH_LONG).show();
                    }
                });
            } else if (arg.equals("6")) {
                // Operation "6": removes the album on the server, then deletes the rows listed in
                // the reply's "items" and removes them from SyncManager.
                NetworkClient.getInstance(mCtx).removeFromMyMusic(album, "album", new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        updateToMyMusic(response, false, true);

                        if (cb != null) {
                            cb.toDo();
                        }
                        if (mCallback != null) {
                            mCallback.toDo();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (errorCb != null) {
                            errorCb.toDo();
                        }
                    }
                });
            }

            // The task ends as soon as the request is queued; all result handling happens in the
            // listeners.
            return null;
        }
    }


}
