/*
 * Reports plays to the server and keeps a local backlog of those that could not be sent. sendOrAdd
 * works out a type, an item id and an optional playlist id from a media id and posts them at once.
 * If the response is unsuccessful, the network fails or an exception is thrown, add stores the
 * play in user_play_items. sendRepository later posts every stored play in one request and deletes
 * the sent rows only when the server reports success.
 */
package com.bribevan.androidradio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.MediaMetadataCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlayManager {
    private static UserPlayManager mInstance;
    /**
     * Static and set only when the instance is first built, so the context passed to any later
     * getInstance call is ignored.
     */
    private static Context mCtx;
    private UserPlayDbHelper mDbHelper;

    private UserPlayManager(Context context) {
        mCtx = context;
        mDbHelper = new UserPlayDbHelper(mCtx);
    }

    public static synchronized UserPlayManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserPlayManager(context);
        }
        return mInstance;
    }

    public void sendOrAdd(MediaMetadataCompat mediaMetadata) {
        if (mediaMetadata == null || mediaMetadata.getDescription() == null) return;
        String mediaId = mediaMetadata.getDescription().getMediaId();
        if (mediaId == null) {
            return;
        }

        final String itemType;
        // The type comes from the media id prefix, checked in the order mp3, podcast, video. An
        // unknown prefix leaves the type null, and the check below then drops the play without
        // storing it.
        if (mediaId.startsWith("__MP3_ID__") || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/") || mediaId.startsWith("__ALBUM_ID__") ||
                mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
            itemType = "mp3";
        }
        else if (mediaId.startsWith("__PODCAST_ID__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__")) {
            itemType = "podcast";
        }
        else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            itemType = "video";
        }
        else {
            itemType = null;
        }

        final String idFinal = MediaProvider.getItemIdFromMediaId(mediaId);
        final String playlistId;

        // The playlist id is the second /-separated segment of the text before the first |. For
        // example, __MP3_PLAYLIST_ID__/77|x gives 77. That text must contain a /, and this code is
        // outside the try.
        if (mediaId.startsWith("__MP3_PLAYLIST_ID__") || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")) {
            String[] mediaIdString = mediaId.split("\\|");
            String[] playlistIdString = mediaIdString[0].split("/");
            playlistId = playlistIdString[1];
        }
        else {
            playlistId = null;
        }

        if (itemType != null && idFinal != null) {
            try {
                // The body has the shape {items: [{item, type, playlist?}]}, which is the same
                // shape sendRepository sends for many rows.
                JSONObject params = new JSONObject();
                JSONArray items = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("item", idFinal);
                item.put("type", itemType);
                if (playlistId != null) {
                    item.put("playlist", playlistId);
                }
                items.put(item);

                params.put("items", items);

                final String typeFinal = itemType;
                final String playlistIdFinal = playlistId;

                NetworkClient.getInstance(mCtx).sendUserPlays(params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response, or one without success set to true, counts as a
                        // failure, and the play is stored for sendRepository.
                        boolean success = response != null && response.optBoolean("success");

                        if (!success) {
                            add(idFinal, typeFinal, playlistIdFinal);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        add(idFinal, typeFinal, playlistIdFinal);
                    }
                });
            }
            catch (Exception e) {
                // Covers JSON errors and any exception thrown synchronously by sendUserPlays, so
                // the play is still stored.
                add(idFinal, itemType, playlistId);
            }
        }
    }

    /**
     * Each call inserts a new row, so a play that fails more than once is stored more than once.
     * The playlist column stays null when there is no playlist.
     */
    private void add(String itemId, String itemType, String playlistId) {
        ContentValues values = new ContentValues();
        values.put(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_ID, itemId);
        values.put(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_TYPE, itemType);
        if (playlistId != null) {
            values.put(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_PLAYLIST_ID, playlistId);
        }
        mDbHelper.getWritableDatabase().insert(UserPlayItemsContract.UserPlayItems.TABLE_NAME, null, values);
    }

    /**
     * Reads the whole backlog on the calling thread. Rows stay in the table until a success
     * response arrives.
     */
    public void sendRepository() {
        final SQLiteDatabase db = mDbHelper.getReadableDatabase();

        String[] projection = {UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_ID,
                UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_TYPE,
                UserPlayItemsContract.UserPlayItems.COLUMN_NAME_PLAYLIST_ID};

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Cursor cursor = db.query(UserPlayItemsContract.UserPlayItems.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor.moveToFirst()) {
            JSONObject params = new JSONObject();
            final JSONArray finalArray = new JSONArray();
            do {
                JSONObject item = new JSONObject();
                String itemId = cursor.getString(cursor.getColumnIndex(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_ID));
                String itemType = cursor.getString(cursor.getColumnIndex(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_TYPE));
                String playlistId = cursor.getString(cursor.getColumnIndex(UserPlayItemsContract.UserPlayItems.COLUMN_NAME_PLAYLIST_ID));

                // Rows without an id or a type are left out of the request. Deletion only matches
                // sent items, so these rows are never removed here.
                if (itemId != null && itemType != null) {
                    try {
                        item.put("item", itemId);
                        item.put("type", itemType);
                        if (playlistId != null) {
                            item.put("playlist", playlistId);
                        }
                        finalArray.put(item);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            while (cursor.moveToNext());

            if (finalArray.length() > 0) {
                try {
                    params.put("items", finalArray);

                    NetworkClient.getInstance(mCtx).sendUserPlays(params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            boolean success = response != null && response.optBoolean("success");

                            if (success) {
                                for (int i = 0; i < finalArray.length(); i++) {
                                    JSONObject item = finalArray.optJSONObject(i);

                                    // Rows are matched on id and type, plus playlist when the sent
                                    // item had one. Each delete removes every matching row, so
                                    // duplicates of one play are removed together.
                                    String selection = UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_ID + " = ?" + " AND " +
                                            UserPlayItemsContract.UserPlayItems.COLUMN_NAME_ITEM_TYPE + " = ?";

                                    String[] selectionArgs;
                                    if (item.optString("playlist") != null && !item.optString("playlist").isEmpty()) {
                                        selection += " AND " + UserPlayItemsContract.UserPlayItems.COLUMN_NAME_PLAYLIST_ID + " = ?";
                                        selectionArgs = new String[]{item.optString("item"), item.optString("type"), item.optString("playlist")};
                                    }
                                    else {
                                        selectionArgs = new String[]{item.optString("item"), item.optString("type")};
                                    }

                                    db.delete(UserPlayItemsContract.UserPlayItems.TABLE_NAME, selection, selectionArgs);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        // The backlog is left unchanged, and the next sendRepository call sends it
                        // again.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The callbacks rely on finalArray and the captured db rather than on the cursor, so
            // the cursor can be closed here.
            cursor.close();
        }
        else {
            cursor.close();
        }

    }
}
