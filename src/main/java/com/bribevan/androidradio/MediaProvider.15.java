/*
 * Builds `MediaMetadataCompat` records for playback from a media ID on a background `AsyncTask`
 * and passes each result to a `Callback` when it completes. The ID's prefix picks the source of a
 * JSON description: the radio now-playing endpoint, the mp3, video or podcast endpoints keyed by
 * item ID, or, for my-music IDs, the item stored by `SyncManager`, with a network lookup only when
 * nothing is stored. The chosen JSON is mapped onto standard and app-specific metadata keys, with
 * the stream URI chosen by media type and the audio-quality preference. Album art and icon bitmaps
 * are then loaded through Picasso. Every task writes into the one builder held by the enclosing
 * object, so each run sets or nulls the keys it uses before building.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the `Context` and the metadata builder that the inner task reads and writes; the task is
 * an inner class so it can reach both fields.
 */
public class MediaProvider {

    /**
     * Used for the cookie store, `NetworkClient`, `Configs`, `SyncManager` lookups and the default
     * shared preferences read during metadata building.
     */
    private Context context;

    /**
     * Receives the finished metadata from `onPostExecute`, so `onReady` runs on the thread that
     * `AsyncTask` posts results to, not the worker thread.
     */
    public interface Callback<T> {
        void onReady(T object);
    }

    /**
     * A single builder shared by every task run; keys written by one run stay in it until a later
     * run overwrites them, which is why many keys below are explicitly set to null.
     */
    private MediaMetadataCompat.Builder mMediaMetadataBuilder;

    /**
     * Request parameters for one metadata build. `duration` goes straight into
     * `METADATA_KEY_DURATION` rather than being read from JSON. The playlist name and icon are
     * used only for `__MP3_PLAYLIST_ID__` IDs, and `partial` controls the custom "partial" key.
     */
    private class AppMediaInfo {
        String mediaId;
        long duration;
        String playlistName;
        String playListIcon;
        boolean partial;

        AppMediaInfo(String mediaId, long duration,
                     String playlistName, String playListIcon,
                     boolean partial) {
            this.mediaId = mediaId;
            this.duration = duration;
            this.playlistName = playlistName;
            this.playListIcon = playListIcon;
            this.playListIcon = playListIcon;
            this.partial = partial;
        }
    }

    /**
     * Does the network, disk and image work in `doInBackground` on a worker thread, then hands the
     * built metadata to the callback in `onPostExecute`.
     */
    private class CreateMediaMetadataTask extends AsyncTask<AppMediaInfo, Void, MediaMetadataCompat> {
        private static final String TAG = "CreateMediaMetadataTask";
        private Callback<MediaMetadataCompat> callback;
        private OkHttpClient client;

        /**
         * Builds an OkHttp client whose cookies persist in shared preferences, so requests carry
         * cookies saved by earlier sessions. A failure here is only logged and leaves `client`
         * unset.
         */
        CreateMediaMetadataTask(Callback<MediaMetadataCompat> callback) {
            this.callback = callback;

            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)));
                client = builder.build();
            } catch (Exception e) {
                Log.e("MediaProvider", "Error making http client: " + e.toString());
                e.printStackTrace();
            }
        }

        @Override
        protected MediaMetadataCompat doInBackground(AppMediaInfo... params) {
            // Only the first argument is read; any further `AppMediaInfo` values passed to
            // `execute` are ignored.
            AppMediaInfo mediaInfo = params[0];
            String mediaId = mediaInfo.mediaId;
            Log.d(TAG, "Got request to build metadata for media ID: " + mediaId);

            //OkHttp Call
            JSONObject jsonObject = new JSONObject();
            // `request` and `response` are reassigned in whichever branch runs. `jsonObject`
            // starts empty so that later `optString` reads yield empty strings when no source
            // supplies data.
            Request request;
            okhttp3.Response response;
            Request.Builder builder = new Request.Builder();
            // These two stay null except in the my-music branch, and even there only when the
            // synced item's file actually exists on disk.
            String localThumbnailUri = null;
            String localPhotoUri = null;

            // Set from `SyncManager` in the mp3, video, podcast and my-music branches; it serves
            // as a fallback or preferred source depending on the branch.
            SyncManager.SyncItem localItem = null;
            // Radio items are handled entirely here and returned early, skipping the shared
            // mapping after the branches. The endpoint returns a JSON array, and only its first
            // element describes the current track.
            if (mediaId.startsWith("__RADIO__")) {
                //Radio Section
                request = builder
                        .url(NetworkClient.getInstance(context)
                                .getBaseUrl() + "/radio_nowplaying")
                        .build();
                // If the request or parsing fails, `jsonObject` stays empty and the metadata is
                // still built, with empty strings for every text field.
                try {
                    response = client.newCall(request).execute();
                    String responseString = response.body().string();

                    JSONArray jsonArray = new JSONArray(responseString);

                    // An empty array or a non-object first element leaves `jsonObject` as the
                    // empty object.
                    if (jsonArray.optJSONObject(0) != null) {
                        jsonObject = jsonArray.optJSONObject(0);
                    }
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                // The radio media ID is rebuilt from the track's own id, e.g. id "77" gives
                // "__RADIO__/77", rather than reusing the requested ID. The stream URI always
                // comes from `Configs`, not from the JSON.
                mMediaMetadataBuilder.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__RADIO__" + "/" + jsonObject.optString("id"));
                mMediaMetadataBuilder.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_URI, Configs.getInstance(context).getRadioUrl());

                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, jsonObject.optString("artist"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, jsonObject.optString("song"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, jsonObject.optString("artist"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, jsonObject.optString("song"));

                // Like/dislike counts are stored as strings under app-specific keys.
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", jsonObject.optString("likes"));
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", jsonObject.optString("dislikes"));

                // Maps the vote string to a thumb rating: "5" gives thumbs up, "1" thumbs down,
                // and any other value, including a missing one, stays unrated.
                RatingCompat rating = RatingCompat.newUnratedRating(RatingCompat.RATING_THUMB_UP_DOWN);
                String vote = jsonObject.optString("vote");
                if ("5".equals(vote)) {
                    rating = RatingCompat.newThumbRating(true);
                } else if ("1".equals(vote)) {
                    rating = RatingCompat.newThumbRating(false);
                }

                mMediaMetadataBuilder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, rating);
                // Nulled so that lyrics, tracklist or comment links left in the shared builder by
                // a previous non-radio item are cleared.
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_LYRICS", null);
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_TRACKLIST", null);
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_COMMENTS_URL", null);

                String photoUrl = jsonObject.optString("photo");
                String iconUrl = jsonObject.optString("thumb");

                // The art URIs are written only when the field is non-empty, so a track without a
                // photo keeps whatever URI the builder already held.
                if (photoUrl != null && !photoUrl.isEmpty()) {
                    mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, photoUrl);
                }

                if (iconUrl != null && !iconUrl.isEmpty()) {
                    mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, iconUrl);
                }

                mMediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.duration);

                // Synchronous Picasso `get()` calls are possible because this runs on the worker
                // thread. Any failure, including a load of an empty path, is caught, and the thumb
                // load is skipped if the photo load throws.
                try {
                    mMediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                            Picasso.get()
                                    .load(jsonObject.optString("photo"))
                                    .get());

                    mMediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                            Picasso.get()
                                    .load(jsonObject.optString("thumb"))
                                    .get());
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();
                }
                // Writing null when not partial removes a "partial" marker left by an earlier
                // build.
                mMediaMetadataBuilder.putString("partial", mediaInfo.partial ? "partial" : null);
                // A fresh `MediaMetadataCompat` is built from the builder's current contents and
                // handed to `onPostExecute`.
                return mMediaMetadataBuilder.build();
            } else if (mediaId.startsWith("__MP3_ID__")
                    || mediaId.startsWith("__ALBUM_ID__")
                    || mediaId.startsWith("__MP3_PLAYLIST_ID__")
                    || mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")) {
                //Mp3 Section
                String itemId = mediaId.split("\\|")[1];
                // IDs here must contain a '|' separating the parent part from the item ID. For
                // example, "__ALBUM_ID__/9|42" yields itemId "42" and parentId "__ALBUM_ID__/9".
                String parentId = mediaId.split("\\|")[0];

                request = builder.url(NetworkClient.getInstance(context)
                        .getBaseUrl() + "/mp3?id=" + itemId)
                        .build();

                // Every mp3-type prefix looks up the synced copy under the same key form, e.g.
                // itemId "42" gives "__MP3_ID__/42".
                localItem = SyncManager.getInstance(context).get("__MP3_ID__" + "/" + itemId);

                // The network response takes precedence; the synced copy is used only when the
                // call or parse throws.
                try {
                    response = client.newCall(request).execute();
                    String responseString = response.body().string();

                    jsonObject = new JSONObject(responseString);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();

                    // On an exception `jsonObject` is still the empty starting object, so its id
                    // reads as empty and the synced JSON is used whenever a synced item exists.
                    if (localItem != null && (jsonObject.optString("id") == null || jsonObject.optString("id").isEmpty())) {
                        jsonObject = localItem.itemJson;
                    }
                }

            } else if (mediaId.startsWith("__VIDEO_ID__")
                    || mediaId.startsWith("__VIDEO_PLAYLIST_ID__")
                    || mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")) {
                //Video Section
                String itemId = mediaId.split("\\|")[1];

                // Same pattern as the mp3 branch, against the video endpoint and the
                // "__VIDEO_ID__/" sync key.
                request = builder.url(NetworkClient.getInstance(context)
                        .getBaseUrl() + "/video?id=" + itemId)
                        .build();

                localItem = SyncManager.getInstance(context).get("__VIDEO_ID__" + "/" + itemId);

                try {
                    response = client.newCall(request).execute();
                    String responseString = response.body().string();
                    jsonObject = new JSONObject(responseString);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();

                    // As in the mp3 branch, a failed request falls back to the synced video JSON
                    // when one exists.
                    if (localItem != null && (jsonObject.optString("id") == null || jsonObject.optString("id").isEmpty())) {
                        jsonObject = localItem.itemJson;
                    }
                }


            } else if (mediaId.startsWith("__PODCAST_ID__")
                    || mediaId.startsWith("__PODCAST_SHOW_ID__")) {
                //Podcast Section
                String itemId = mediaId.split("\\|")[1];

                // Same pattern against the podcast endpoint and the "__PODCAST_ID__/" sync key;
                // both podcast prefixes resolve to an episode lookup by item ID.
                request = builder.url(NetworkClient.getInstance(context)
                        .getBaseUrl() + "/podcast?id=" + itemId)
                        .build();

                localItem = SyncManager.getInstance(context).get("__PODCAST_ID__" + "/" + itemId);

                try {
                    response = client.newCall(request).execute();
                    String responseString = response.body().string();

                    jsonObject = new JSONObject(responseString);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    e.printStackTrace();

                    if (localItem != null && (jsonObject.optString("id") == null || jsonObject.optString("id").isEmpty())) {
                        jsonObject = localItem.itemJson;
                    }
                }
            } else if (mediaId.startsWith("__SECTION_MY_MUSIC__")) {
                // The section is the text after the first '/' of the part before '|'. For example,
                // "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__|42" gives section
                // "__MY_MUSIC_SECTION_SONGS__" and itemId "42".
                String section = mediaId.split("\\|")[0].split("/")[1];
                if ("__MY_MUSIC_SECTION_SONGS__".equals(section)
                        || "__MY_MUSIC_SECTION_ALBUM__".equals(section)
                        || "__MY_MUSIC_SECTION_ARTIST__".equals(section)) {
                    String itemId = mediaId.split("\\|")[1];

                    // For my music the synced copy is preferred; the network is queried only when
                    // nothing is stored under the key.
                    localItem = SyncManager.getInstance(context).get("__MP3_ID__" + "/" + itemId);

                    // Network failures here are only logged, with no further fallback, leaving
                    // `jsonObject` empty.
                    if (localItem == null) {
                        request = builder.url(NetworkClient.getInstance(context)
                                .getBaseUrl() + "/mp3?id=" + itemId)
                                .build();

                        try {
                            response = client.newCall(request).execute();
                            String responseString = response.body().string();

                            jsonObject = new JSONObject(responseString);
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } else if ("__MY_MUSIC_SECTION_VIDEOS__".equals(section)) {
                    String itemId = mediaId.split("\\|")[1];

                    localItem = SyncManager.getInstance(context).get("__VIDEO_ID__" + "/" + itemId);

                    if (localItem == null) {
                        request = builder.url(NetworkClient.getInstance(context)
                                .getBaseUrl() + "/video?id=" + itemId)
                                .build();
                        try {
                            response = client.newCall(request).execute();
                            String responseString = response.body().string();
                            jsonObject = new JSONObject(responseString);
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                } else if ("__MY_MUSIC_SECTION_PODCASTS__".equals(section)) {
                    String itemId = mediaId.split("\\|")[1];

                    localItem = SyncManager.getInstance(context).get("__PODCAST_ID__" + "/" + itemId);

                    if (localItem == null) {
                        request = builder.url(NetworkClient.getInstance(context)
                                .getBaseUrl() + "/podcast?id=" + itemId)
                                .build();
                        try {
                            response = client.newCall(request).execute();
                            String responseString = response.body().string();

                            jsonObject = new JSONObject(responseString);
                        } catch (Exception e) {
                            Log.e("Error", e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

                // A stored item replaces any fetched JSON. Its local image URIs are kept only if
                // the file at the URI's path exists, so a removed file falls back to the remote
                // URLs below.
                if (localItem != null) {
                    jsonObject = localItem.itemJson;

                    try {
                        File localThumbnailUriFile = new File(new URI(localItem.localThumbnailUri).getPath());
                        if (localThumbnailUriFile.exists()) {
                            localThumbnailUri = localItem.localThumbnailUri;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                    try {
                        File localPhotoUriFile = new File(new URI(localItem.localPhotoUri).getPath());
                        if (localPhotoUriFile.exists()) {
                            localPhotoUri = localItem.localPhotoUri;
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }

            // All non-radio items keep the requested media ID unchanged, so callers can match the
            // metadata back to their request.
            mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);

            String thumbnailUri = null;

            // Videos take their icon from "photo" and their stream from "hls"; every other type
            // takes its icon from "thumbnail" and its stream from one of the two audio HLS fields.
            // A locally stored thumbnail wins in both cases.
            if (jsonObject.optString("type").equals("video")) {
                thumbnailUri = localThumbnailUri;

                if (thumbnailUri == null) {
                    thumbnailUri = jsonObject.optString("photo");
                }

                mMediaMetadataBuilder.putString(
                        MediaMetadataCompat.METADATA_KEY_MEDIA_URI, jsonObject.optString("hls"));

                // The play count comes from "views" for videos and from "plays" for everything
                // else.
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", jsonObject.optString("views"));
            } else {
                thumbnailUri = localThumbnailUri;

                if (thumbnailUri == null){
                    thumbnailUri = jsonObject.optString("thumbnail");
                }

                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", jsonObject.optString("plays"));

                // The "pref_key_hq_audio" preference defaults to false, so audio streams use
                // "lq_hls" unless the user enables high quality.
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_hq_audio", false)) {
                    Log.d(TAG, "High quality audio selected");
                    mMediaMetadataBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI, jsonObject.optString("hq_hls"));
                } else {
                    Log.d(TAG, "Low quality audio selected");
                    mMediaMetadataBuilder.putString(
                            MediaMetadataCompat.METADATA_KEY_MEDIA_URI, jsonObject.optString("lq_hls"));
                }
            }

            // Duration always comes from the request's `AppMediaInfo`, never from the JSON.
            mMediaMetadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, mediaInfo.duration);
            // Podcasts show the show title as artist and the episode date as title; other types
            // use the "artist" and "song" fields.
            if (jsonObject.optString("type").equals("podcast")) {
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, jsonObject.optString("title"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, jsonObject.optString("date"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, jsonObject.optString("title"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, jsonObject.optString("date"));
            } else {
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, jsonObject.optString("artist"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, jsonObject.optString("song"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, jsonObject.optString("artist"));
                mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, jsonObject.optString("song"));

                // Playlist name and icon are written only for MP3 playlist IDs; for other IDs
                // those keys keep whatever the shared builder held before.
                if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
                    mMediaMetadataBuilder.putString("android.media.metadata.PLAYLIST_NAME", mediaInfo.playlistName);
                    mMediaMetadataBuilder.putString("android.media.metadata.PLAYLIST_ICON", mediaInfo.playListIcon);
                }
            }

            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", jsonObject.optString("likes"));
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", jsonObject.optString("dislikes"));

            // Uses the same vote mapping as the radio branch: "5" is thumbs up, "1" thumbs down,
            // anything else unrated.
            RatingCompat rating = RatingCompat.newUnratedRating(RatingCompat.RATING_THUMB_UP_DOWN);
            String vote = jsonObject.optString("vote");
            if ("5".equals(vote)) {
                rating = RatingCompat.newThumbRating(true);
            } else if ("1".equals(vote)) {
                rating = RatingCompat.newThumbRating(false);
            }

            mMediaMetadataBuilder.putRating(MediaMetadataCompat.METADATA_KEY_USER_RATING, rating);
            // These keys are written on every non-radio build, as empty strings when the JSON
            // lacks them, so values from the previous item are replaced.
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_LYRICS", jsonObject.optString("lyric"));
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_TRACKLIST", jsonObject.optString("tracklist"));
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_COMMENTS_URL", jsonObject.optString("comments_link"));
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", jsonObject.optString("artist"));
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", jsonObject.optString("show_permlink"));

            // Share text is written only for the types "mp3", "video" and "podcast"; for any other
            // type the key is not written on this run.
            if (jsonObject.optString("type").equals("mp3")) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", jsonObject.optString("share_link") != null ? jsonObject.optString("share_link") : "");
            } else if (jsonObject.optString("type").equals("video")) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", jsonObject.optString("share_link") != null ? jsonObject.optString("share_link") : "");
            } else if (jsonObject.optString("type").equals("podcast")) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", jsonObject.optString("share_link") != null ? jsonObject.optString("share_link") : "");
            }

            // Falls back to the remote "photo" URL when no existing local photo file was found;
            // the result may be an empty string.
            if (localPhotoUri == null) {
                localPhotoUri = jsonObject.optString("photo");
            }

            mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, localPhotoUri);
            mMediaMetadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, thumbnailUri);

            String credits = jsonObject.optString("credits");
            JSONArray creditTags = jsonObject.optJSONArray("credit_tags");
            String date = jsonObject.optString("date");

            // Cleared first and then set only when non-empty, so an item without credits, credit
            // tags or a date does not inherit them from the previous build.
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_CREDITS", null);
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", null);
            mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_DATE", null);

            if (credits != null && !credits.isEmpty()) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_CREDITS", credits);
            }

            // Credit tags are stored as the JSON array's string form, e.g. ["a","b"].
            if (creditTags != null && creditTags.length() > 0) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_CREDIT_TAGS", creditTags.toString());
            }

            if (date != null && !date.isEmpty()) {
                mMediaMetadataBuilder.putString("com.bribevan.androidradio.ATTR_DATE", date);
            }

            // Album art is loaded before the icon, so an `IOException` while loading the art also
            // skips the icon. The empty checks keep Picasso from being asked to load an empty
            // path.
            try {
                if (localPhotoUri != null && !localPhotoUri.isEmpty()) {
                    try {
                        mMediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                Picasso.get()
                                        .load(localPhotoUri)
                                        .get());
                    } catch (OutOfMemoryError e) {
                        Crashlytics.log(Log.INFO, TAG, "Not enough memory to load album art at full resolution; trying 1/4 resolution");

                        try {
                            mMediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
                                    Picasso.get()
                                            .load(localPhotoUri)
                                            .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                                            .resize(300, 300)
                                            .get());
                        } catch (OutOfMemoryError e2) {
                            Crashlytics.log(Log.INFO, TAG, "Not enough memory to load scaled down album art; skipping");
                        }
                    }
                }

                // The icon load has no memory fallback; only an `IOException` is caught for it.
                if (thumbnailUri != null && !thumbnailUri.isEmpty()) {
                    mMediaMetadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                            Picasso.get()
                                    .load(thumbnailUri)
                                    .get());
                }
            } catch (IOException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            // Writing null when not partial removes a "partial" marker left in the shared builder
            // by an earlier build.
            if (mediaInfo != null && mediaInfo.partial) {
                mMediaMetadataBuilder.putString("partial", "partial");
            } else {
                mMediaMetadataBuilder.putString("partial", null);
            }

            return mMediaMetadataBuilder.build();
        }

        @Override
        protected void onPostExecute(MediaMetadataCompat mediaMetadata) {
            // Runs on the thread that `AsyncTask` delivers results to and passes the metadata
            // built in `doInBackground` to the caller's callback.
            callback.onReady(mediaMetadata);
        }
    }
}
