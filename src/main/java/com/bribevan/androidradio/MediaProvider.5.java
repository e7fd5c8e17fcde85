/*
 * Turns server JSON responses and stored recent queries into lists of MediaBrowserCompat.MediaItem
 * and hands each list to a Callback. The network methods ask the NetworkClient singleton for data
 * and build items inside the Volley success listener, so results arrive later through
 * callback.onReady. The recent-search method reads shared preferences and answers in the same
 * call. One MediaDescriptionCompat.Builder field is reused for most items, including the headers
 * and items built here, so each build depends on which setters were called just before it. Search
 * results are grouped under browsable header items, one per non-empty category, in a fixed order.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Receives the finished list; every method here reports its results only through onReady.
     */
    public interface Callback<T> {
        void onReady(T data);
    }

    /**
     * Used to reach the NetworkClient and SyncManager singletons and the default shared
     * preferences.
     */
    private Context context;

    /**
     * Shared across items. A setter that is not called keeps the value from the previous build,
     * which is why header items set subtitle, icon, media URI and extras to null explicitly.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Builds a playlist page: one summary item with media id "metadata", then one playable item
     * per entry of the response's "items" array. The request uses the id derived from mediaId,
     * while each child keeps the full mediaId as its prefix.
     */
    void getFeaturedVideoPlaylistById(final String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        String videoId = getItemIdFromMediaId(mediaId);

        NetworkClient.getInstance(context).requestVideoPlaylistWithItems(videoId, new com.android.volley.Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

               List<MediaBrowserCompat.MediaItem> results  = new ArrayList<>();

                // Each object in this array becomes one track item in the loop below.
                JSONArray jsonArray = response.optJSONArray("items");

                // The summary item carries the playlist title and photo; the follower count and
                // creator go in its extras.
                mMediaDescriptionBuilder.setMediaId("metadata");
                mMediaDescriptionBuilder.setTitle(response.optString("title"));
                mMediaDescriptionBuilder.setSubtitle(null);
                mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optString("photo")));

                Bundle videoExtra = new Bundle();

                videoExtra.putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.optString("followers"));
                videoExtra.putString("com.bribevan.androidradio.ATTR_PLAYLIST_BY", response.optString("created_by"));

                mMediaDescriptionBuilder.setExtras(videoExtra);

                // The summary item is flagged FLAG_PLAYABLE, the same as the tracks.
                results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

                for (int i = 0; i < jsonArray.length(); i++) {

                    // Joins the caller's mediaId and the entry id with "|": for mediaId "P" and id
                    // "7" the result is "P|7".
                    mMediaDescriptionBuilder.setMediaId(mediaId + "|" + jsonArray.optJSONObject(i).optString("id"));
                    // The artist becomes the title and the song becomes the subtitle.
                    mMediaDescriptionBuilder.setTitle(jsonArray.optJSONObject(i).optString("artist"));
                    mMediaDescriptionBuilder.setSubtitle(jsonArray.optJSONObject(i).optString("song"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(jsonArray.optJSONObject(i).optString("photo")));
                    // Cleared for each track because the builder is shared.
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle item_extra = new Bundle();

                    // Besides the per-entry counts and ids, each track's extras also hold the
                    // playlist title and mediaId, so a single item names its parent playlist.
                    item_extra.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", jsonArray.optJSONObject(i).optString("item"));
                    item_extra.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", jsonArray.optJSONObject(i).optString("likes"));
                    item_extra.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", jsonArray.optJSONObject(i).optString("dislikes"));
                    item_extra.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", jsonArray.optJSONObject(i).optString("artist"));
                    item_extra.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", response.optString("title"));
                    item_extra.putString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID", mediaId);
                    // Because optString returns a non-null string, the stored value is the entry's
                    // share_link, or an empty string when that key is absent.
                    item_extra.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", jsonArray.optJSONObject(i).optString("share_link") != null ? jsonArray.optJSONObject(i).optString("share_link") : "");

                    // The sync key is "__VIDEO_ID__" + "/" + entry id, so for id "42" it is
                    // "__VIDEO_ID__/42".
                    item_extra.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", SyncManager.getInstance(context).getSyncStatus("__VIDEO_ID__" + "/" + jsonArray.optJSONObject(i).optString("id")));

                    mMediaDescriptionBuilder.setExtras(item_extra);

                    results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }

                // The list holds the summary item first, then the tracks in array order.
                callback.onReady(results);
            }
        }, new com.android.volley.Response.ErrorListener() {
            // On a Volley error nothing is built and callback is not invoked.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * URL-encodes the query as UTF-8 and sends it. The response's category arrays are flattened
     * into one list in which each non-empty category gets a browsable header followed by its
     * entries, each converted by createMediaItemFromJSON.
     */
    void getSearchItemsByQuery(String query, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        try {
            // URLEncoder turns spaces into "+" and escapes reserved characters, so "a b&c" is sent
            // as "a+b%26c".
            NetworkClient.getInstance(context).search(URLEncoder.encode(query, "UTF-8"), new com.android.volley.Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {

                    List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

                    // The order in which categories are read here differs from the order they are
                    // added below: artists, songs, playlists, videos, albums, podcasts, lyrics.
                    JSONArray artistArray = response.optJSONArray("artists");
                    JSONArray albumArray = response.optJSONArray("albums");
                    JSONArray mp3Array = response.optJSONArray("mp3s");
                    JSONArray videoArray = response.optJSONArray("videos");
                    JSONArray podcastArray = response.optJSONArray("podcasts");
                    JSONArray mp3LyricsArray = response.optJSONArray("lyrics");
                    JSONArray playlistArray = response.optJSONArray("playlists");

                    // A missing or empty category adds neither a header nor entries. If every
                    // category is missing or empty, callback gets an empty list.
                    if (artistArray != null && artistArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        // All headers share media id "header" and differ only by title.
                        mMediaDescriptionBuilder.setTitle("Artists");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        // Set to null so the header does not carry extras left on the builder by
                        // an earlier item.
                        mMediaDescriptionBuilder.setExtras(null);

                        // Headers use FLAG_BROWSABLE; the entries get whatever flags
                        // createMediaItemFromJSON gives them.
                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < artistArray.length(); i++) {
                            // Each artist object is converted with tag "JSON_TYPE_ARTIST"; the
                            // other categories use the same call with their own tag.
                            results.add(createMediaItemFromJSON(artistArray.optJSONObject(i), "JSON_TYPE_ARTIST", false, 0));
                        }
                    }

                    if (mp3Array != null && mp3Array.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        // Entries from the "mp3s" array are listed under the "Songs" heading.
                        mMediaDescriptionBuilder.setTitle("Songs");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < mp3Array.length(); i++) {
                            results.add(createMediaItemFromJSON(mp3Array.optJSONObject(i), "JSON_TYPE_MP3", false, 0));
                        }
                    }

                    if (playlistArray != null && playlistArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        mMediaDescriptionBuilder.setTitle("Playlists");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < playlistArray.length(); i++) {
                            // Playlist entries use tag "JSON_TYPE_PLAYLIST", the same tag used for
                            // artist sections.
                            results.add(createMediaItemFromJSON(playlistArray.optJSONObject(i), "JSON_TYPE_PLAYLIST", false, 0));
                        }
                    }

                    if (videoArray != null && videoArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        mMediaDescriptionBuilder.setTitle("Videos");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < videoArray.length(); i++) {
                            results.add(createMediaItemFromJSON(videoArray.optJSONObject(i), "JSON_TYPE_VIDEO", false, 0));
                        }
                    }

                    if (albumArray != null && albumArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        mMediaDescriptionBuilder.setTitle("Albums");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < albumArray.length(); i++) {
                            results.add(createMediaItemFromJSON(albumArray.optJSONObject(i), "JSON_TYPE_ALBUM", false, 0));
                        }
                    }

                    if (podcastArray != null && podcastArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        mMediaDescriptionBuilder.setTitle("Podcasts");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < podcastArray.length(); i++) {
                            // Podcasts come after albums and before lyrics in the result.
                            results.add(createMediaItemFromJSON(podcastArray.optJSONObject(i), "JSON_TYPE_PODCAST", false, 0));
                        }
                    }

                    if (mp3LyricsArray != null && mp3LyricsArray.length() > 0) {

                        // add header item
                        mMediaDescriptionBuilder.setMediaId("header");
                        // Entries from the "lyrics" array are converted with tag
                        // "JSON_TYPE_MP3_LYRICS".
                        mMediaDescriptionBuilder.setTitle("Lyrics");
                        mMediaDescriptionBuilder.setSubtitle(null);
                        mMediaDescriptionBuilder.setIconUri(null);
                        mMediaDescriptionBuilder.setMediaUri(null);
                        mMediaDescriptionBuilder.setExtras(null);

                        results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                        for (int i = 0; i < mp3LyricsArray.length(); i++) {
                            results.add(createMediaItemFromJSON(mp3LyricsArray.optJSONObject(i), "JSON_TYPE_MP3_LYRICS", false, 0));
                        }
                    }

                    // Called on every successful response, even one that produced no items.
                    callback.onReady(results);
                }
            }, new com.android.volley.Response.ErrorListener() {
                // On a Volley error, callback is not invoked.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, no request is sent and callback is never called. UTF-8 is always
            // supported by Java, so this branch does not run in practice.
            e.printStackTrace();
        }
    }

    /**
     * Fetches popular search terms as a JSON array of strings. It adds a header, then wraps each
     * string in an object with a single "title" key and converts it with createMediaItemFromJSON.
     */
    void getPopularSearch(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        NetworkClient.getInstance(context).popularSearch(new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

                try {

                    // add header item
                    mMediaDescriptionBuilder.setMediaId("header");
                    // The header is added before any element is read, so it is still present if
                    // parsing fails.
                    mMediaDescriptionBuilder.setTitle("Popular Search");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setMediaUri(null);
                    mMediaDescriptionBuilder.setExtras(null);

                    results.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                    for (int i = 0; i < response.length(); i++) {

                        JSONObject json = new JSONObject();

                        // getString throws JSONException for a null element. The catch then ends
                        // the loop, keeping the header and the items built so far.
                        json.put("title", response.getString(i));

                        results.add(createMediaItemFromJSON(json, "JSON_TYPE_POPULAR_SEARCH ", false, 0));
                    }

                } catch (JSONException ignored) {
                }

                // Runs even after a JSONException, so callback may receive a partial list.
                callback.onReady(results);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a Volley error, callback is not invoked.
                List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();
            }
        });

    }

    /**
     * Builds recent searches with no network call. The preference "shared_pref_search_query_json"
     * is expected to hold a JSON array of query strings.
     */
    void getRecentSearch(Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        try {

            // All steps are inside one try, so any exception, including a parse failure of the
            // stored string, skips the callback entirely.
            List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

            mMediaDescriptionBuilder.setMediaId("header");
            mMediaDescriptionBuilder.setTitle("Recent Search");
            mMediaDescriptionBuilder.setSubtitle(null);
            mMediaDescriptionBuilder.setIconUri(null);
            mMediaDescriptionBuilder.setMediaUri(null);
            mMediaDescriptionBuilder.setExtras(null);

            MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);

            results.add(item);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // When the key is absent the default is "", which leaves a list containing only the
            // header.
            String queryListJSON = sp.getString("shared_pref_search_query_json", "");

            JSONArray jsonArray = null;

            // For example, a stored value of ["rock","jazz"] gives the header plus two items
            // titled "rock" and "jazz".
            if (queryListJSON != null && !queryListJSON.isEmpty())
                jsonArray = new JSONArray(queryListJSON);

            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject json = new JSONObject();

                    json.put("title", jsonArray.getString(i));

                    results.add(createMediaItemFromJSON(json, "JSON_TYPE_RECENT_SEARCH ", false, 0));
                }
            }

            // Reached only when every earlier step succeeded.
            callback.onReady(results);

        } catch (Exception ignored) {
        }
    }

    /**
     * Splits mediaId on "/". The second segment is the artist name and an optional third segment
     * selects a section. For example, "a/Name/__ARTIST_SECTION_ALBUMS__" requests artist "Name"
     * and lists only that artist's albums.
     */
    void getArtistByName(final String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        final String[] args = mediaId.split(Character.toString('/'));

        // mediaId must have at least two segments; with fewer, args[1] throws
        // ArrayIndexOutOfBoundsException before any request is made.
        String artistName = args[1];

        final String sectionName;

        // Only exactly three segments select a section; two segments, or four or more, leave
        // sectionName null and produce the artist summary instead.
        if (args.length == 3) {
            sectionName = args[2];
        } else {
            sectionName = null;
        }

        try {
            NetworkClient.getInstance(context).requestArtist(URLEncoder.encode(artistName, "UTF-8"), new com.android.volley.Response.Listener<JSONObject>() {


                @Override
                public void onResponse(JSONObject response) {

                    List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

                    // A section request lists only that section's entries, with no header item.
                    if (sectionName != null) {

                        // A section name that matches none of the three constants yields an empty
                        // list.
                        if (sectionName.equals("__ARTIST_SECTION_ALBUMS__")) {
                            JSONArray albumArray = response.optJSONArray("albums");

                            for (int i = 0; i < albumArray.length(); i++) {
                                results.add(createMediaItemFromJSON(albumArray.optJSONObject(i), "JSON_TYPE_ALBUM", false, 0));
                            }

                        } else if (sectionName.equals("__ARTIST_SECTION_MP3S__")) {
                            JSONArray songArray = response.optJSONArray("mp3s");

                            for (int i = 0; i < songArray.length(); i++) {
                                results.add(createMediaItemFromJSON(songArray.optJSONObject(i), "JSON_TYPE_MP3", false, 0));
                            }

                        } else if (sectionName.equals("__ARTIST_SECTION_VIDEOS__")) {
                            JSONArray videoArray = response.optJSONArray("videos");

                            for (int i = 0; i < videoArray.length(); i++) {
                                results.add(createMediaItemFromJSON(videoArray.optJSONObject(i), "JSON_TYPE_VIDEO", false, 0));
                            }
                        }

                    } else {

                        // Uses a local builder rather than the shared field, so the summary starts
                        // with no values left over from earlier items and keeps the full mediaId.
                        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

                        builder.setMediaId(mediaId);
                        builder.setTitle(response.optString("query"));
                        builder.setIconUri(Uri.parse(response.optString("background")));

                        // The follower extras are attached only when "followers" is a JSON object;
                        // otherwise the item has no extras.
                        JSONObject followers = response.optJSONObject("followers");

                        if (followers != null) {

                            Bundle extra = new Bundle();
                            extra.putString("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWERS_COUNT", followers.optString("count"));
                            extra.putString("com.bribevan.androidradio.ATTR_ARTIST_PLAYS_COUNT", followers.optString("plays"));
                            // optBoolean returns false when the key is absent, so a missing "show"
                            // or "following" is stored as false.
                            extra.putBoolean("com.bribevan.androidradio.ATTR_ARTIST_SHOW_FOLLOW", followers.optBoolean("show"));
                            extra.putBoolean("com.bribevan.androidradio.ATTR_ARTIST_FOLLOWING", followers.optBoolean("following"));

                            builder.setExtras(extra);

                        }

                        results.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                    }

                    // Called once per successful response, with either the section entries or the
                    // single summary item.
                    callback.onReady(results);

                }
            }, new com.android.volley.Response.ErrorListener() {
                // On a Volley error, callback is not invoked.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // As in search, a failure to encode means no request is sent and no callback is made.
            e.printStackTrace();
        }
    }

}
