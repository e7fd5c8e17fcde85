/*
 * Builds the lists of browsable MediaBrowserCompat items for the app's MP3, podcast and video
 * sections, and hands each list to a Callback. Two methods return fixed section headers at once.
 * The others issue the shared playlists request through NetworkClient and turn one part of the
 * JSON reply, under "mp3s" or "videos", into items. Those media ids carry a prefix and a server id
 * separated by '/'. Most methods reuse the single mMediaDescriptionBuilder field, so every field
 * of it is set again before each build. If the request fails, the callback is still called, with
 * an empty list.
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
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Shared by every method except the category lookup, and it keeps whatever the last item set.
     * That is why each item sets subtitle, icon, extras and media URI again, even when the value
     * is null.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;
    /**
     * Used to reach the NetworkClient instance and the default shared preferences. The stored
     * login in those preferences decides whether the account sections appear.
     */
    private Context context;


    /**
     * Receives the finished list once per request. The two section methods call it before
     * returning. The network-backed methods call it from the response or error listener, after the
     * playlists request completes.
     */
    public interface Callback<T> {
        void onReady(T mediaItems);

    }

    /**
     * Returns four browsable headers in a fixed order: Trending, Featured, Popular, Albums. Each
     * id has the form "__SECTION_MP3S__/<section>": the part before '/' names the parent section
     * and the part after it names the child. The callback runs before this method returns, and no
     * network call is made.
     */
    void getMp3sSections(Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        mMediaDescriptionBuilder.setMediaId("__SECTION_MP3S__/__MP3S_SECTION_TRENDING__");
        mMediaDescriptionBuilder.setTitle("Trending");
        // These null resets clear anything a previous call left on the shared builder. Without
        // them, an earlier playlist's subtitle, icon or extras would attach to this header.
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        // FLAG_BROWSABLE marks the item as a folder to open rather than something to play. Every
        // item built in this class uses this flag.
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_MP3S__/__MP3S_SECTION_FEATURED__");
        mMediaDescriptionBuilder.setTitle("Featured");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_MP3S__/__MP3S_SECTION_POPULAR__");
        mMediaDescriptionBuilder.setTitle("Popular");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_MP3S__/__MP3S_SECTION_ALBUMS__");
        mMediaDescriptionBuilder.setTitle("Albums");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        callback.onReady(mediaItems);
    }

    /**
     * Returns four podcast headers in order: Featured, Popular, Dance, Shows. Each id sits under
     * "__SECTION_PODCASTS__/". It is built the same way as the MP3 sections: the shared builder is
     * reset for each header and the result is delivered before returning.
     */
    void getPodcastsSections(Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        mMediaDescriptionBuilder.setMediaId("__SECTION_PODCASTS__/__PODCASTS_SECTION_FEATURED__");
        mMediaDescriptionBuilder.setTitle("Featured");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_PODCASTS__/__PODCASTS_SECTION_POPULAR__");
        mMediaDescriptionBuilder.setTitle("Popular");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_PODCASTS__/__PODCASTS_SECTION_DANCE__");
        mMediaDescriptionBuilder.setTitle("Dance");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_PODCASTS__/__PODCASTS_SECTION_SHOWS__");
        mMediaDescriptionBuilder.setTitle("Shows");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);
        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

        callback.onReady(mediaItems);
    }

    /**
     * Fetches playlists and builds the MP3 playlists screen in this order: a "Featured Playlists"
     * header, one item per featured playlist, the two account sections when a login is stored,
     * then one item per category. For example, three featured playlists and two categories give 1
     * + 3 + 2 + 2 = 8 items with a stored login, or 6 without one.
     */
    void getMp3PlaylistsItems(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        // Each network-backed method issues its own requestPlaylists call and reads a different
        // part of the reply in its listener.
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                // Only the "mp3s" object of the reply is read. Its "featured" array feeds the
                // first loop and its "categories" array feeds the last one.
                JSONObject jsonObject = response.optJSONObject("mp3s");
                JSONArray featuredPlaylists = jsonObject.optJSONArray("featured");
                JSONArray mp3PlaylistCategories = jsonObject.optJSONArray("categories");

                // This header id has no '/' part, unlike the playlist ids built below it.
                mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_MP3_SECTION_FEATURED__");
                mMediaDescriptionBuilder.setTitle("Featured Playlists");
                mMediaDescriptionBuilder.setSubtitle(null);
                mMediaDescriptionBuilder.setIconUri(null);
                mMediaDescriptionBuilder.setExtras(null);
                mMediaDescriptionBuilder.setMediaUri(null);
                mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                for (int i = 0; i < featuredPlaylists.length(); i++) {
                    // Ids take the form "__MP3_PLAYLIST_ID__/<id>", so an id of 17 gives
                    // "__MP3_PLAYLIST_ID__/17". optString yields an empty string for a missing
                    // key, so an entry without "id" ends in a bare '/'.
                    mMediaDescriptionBuilder.setMediaId("__MP3_PLAYLIST_ID__/" + featuredPlaylists.optJSONObject(i).optString("id"));
                    mMediaDescriptionBuilder.setTitle(featuredPlaylists.optJSONObject(i).optString("title"));
                    mMediaDescriptionBuilder.setSubtitle("Featured Playlist");
                    // The "thumbnail" value becomes the list icon, while the "photo" value goes
                    // into the extras as album art.
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(featuredPlaylists.optJSONObject(i).optString("thumbnail")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    // The extras carry the playlist type, album art, share link and the id of the
                    // section the item was listed under. Each is keyed by a package-prefixed
                    // attribute name.
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", featuredPlaylists.optJSONObject(i).optString("photo"));
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", featuredPlaylists.optJSONObject(i).optString("share_link"));
                    extras.putString("com.bribevan.androidradio.ATTR_SECTION_ID", "__PLAYLISTS_MP3_SECTION_FEATURED__");

                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                // The account sections depend only on whether the login key exists, not on its
                // value. Any stored value, even an empty one, shows them.
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                if (preferences.contains("pref_key_account_login")) {

                    // "My Playlists" and "Liked MP3s" are placed after the featured playlists and
                    // before the categories.
                    mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MP3_PLAYLISTS__");
                    mMediaDescriptionBuilder.setTitle("My Playlists");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                    mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__");
                    mMediaDescriptionBuilder.setTitle("Liked MP3s");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                }

                for (int i = 0; i < mp3PlaylistCategories.length(); i++) {
                    // Each category object is passed to createMediaItemFromJSON with the
                    // playlist-category JSON type. Categories are appended last, after any account
                    // sections.
                    mediaItems.add(createMediaItemFromJSON(mp3PlaylistCategories.optJSONObject(i), "JSON_TYPE_PLAYLIST_CATEGORY", false, 0));
                }

                // The list is delivered from inside the response listener, so the caller receives
                // it only after the request completes.
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a request error the caller still gets a reply, an empty list, and never a
                // partial one.
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }

    /**
     * Returns only the featured MP3 playlists. They are built exactly as in getMp3PlaylistsItems,
     * but without the header, the account sections or the categories, so n featured entries give n
     * items.
     */
    void getFeaturedMp3Playlists(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                JSONObject jsonObject = response.optJSONObject("mp3s");
                // The "categories" and "myplaylists" arrays in the same reply are ignored here.
                JSONArray featuredPlaylists = jsonObject.optJSONArray("featured");

                for (int i = 0; i < featuredPlaylists.length(); i++) {
                    mMediaDescriptionBuilder.setMediaId("__MP3_PLAYLIST_ID__/" + featuredPlaylists.optJSONObject(i).optString("id"));
                    mMediaDescriptionBuilder.setTitle(featuredPlaylists.optJSONObject(i).optString("title"));
                    mMediaDescriptionBuilder.setSubtitle("Featured Playlist");
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(featuredPlaylists.optJSONObject(i).optString("thumbnail")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", featuredPlaylists.optJSONObject(i).optString("photo"));
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", featuredPlaylists.optJSONObject(i).optString("share_link"));
                    extras.putString("com.bribevan.androidradio.ATTR_SECTION_ID", "__PLAYLISTS_MP3_SECTION_FEATURED__");

                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }

    /**
     * Expects a media id whose second '/'-separated part is a category id: "__X__/42" gives "42".
     * Later parts are ignored, so "A/42/7" also gives "42". The mediaId must contain a '/'
     * followed by the id. The method then lists that category's playlists from the "mp3s"
     * categories array.
     */
    void getFeaturedMp3PlaylistsByCategory(final String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {

        // split takes a regular expression, but '/' has no special meaning there, so the id is cut
        // at each slash.
        String [] splittedId = mediaId.split(Character.toString('/'));

        // Kept final so the anonymous listener below can read it once the reply arrives.
        final String playlistCategoryId = splittedId[1];

        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                JSONObject jsonObject = response.optJSONObject("mp3s");
                JSONArray categories = jsonObject.optJSONArray("categories");
                // Starts as an empty object, so a lookup with no matching id leaves a non-null
                // value in this variable.
                JSONObject thisCategoryObject = new JSONObject();

                // Linear search by string id. The first match wins and the loop stops, so
                // duplicate ids resolve to the earliest category.
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.optJSONObject(i).optString("id").equals(playlistCategoryId)) {
                        thisCategoryObject = categories.optJSONObject(i);
                        break;
                    }
                }

                JSONArray categoryPlaylists = thisCategoryObject.optJSONArray("playlists");
                // A fresh local builder is used instead of the shared field, so these builds
                // neither read nor change the field's leftover state.
                MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

                for (int i = 0; i < categoryPlaylists.length(); i++) {
                    // Playlists in a category share the MP3 playlist id prefix, so opening one
                    // goes through the same id form as a featured playlist.
                    builder.setMediaId("__MP3_PLAYLIST_ID__/" + categoryPlaylists.optJSONObject(i).optString("id"));
                    builder.setTitle(categoryPlaylists.optJSONObject(i).optString("title"));
                    builder.setSubtitle("Featured Playlist");
                    builder.setIconUri(Uri.parse(categoryPlaylists.optJSONObject(i).optString("thumbnail")));
                    builder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    // Unlike the featured list, these extras carry no section id, and the subtitle
                    // above still reads "Featured Playlist".
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", categoryPlaylists.optJSONObject(i).optString("photo"));
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", categoryPlaylists.optJSONObject(i).optString("share_link"));

                    builder.setExtras(extras);

                    mediaItems.add(new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }

    /**
     * Lists the user's own MP3 playlists from the "myplaylists" array under "mp3s". A missing
     * array counts as none, giving an empty list rather than an error.
     */
    void getMyMp3Playlists(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                JSONObject jsonObject = response.optJSONObject("mp3s");
                JSONArray myMp3Playlists = jsonObject.optJSONArray("myplaylists");

                if (myMp3Playlists!=null) {
                    for (int i = 0; i < myMp3Playlists.length(); i++) {
                        mMediaDescriptionBuilder.setMediaId("__MP3_PLAYLIST_ID__/" + myMp3Playlists.optJSONObject(i).optString("id"));
                        mMediaDescriptionBuilder.setTitle(myMp3Playlists.optJSONObject(i).optString("title"));
                        // The subtitle shows the count as text: an items_count of 12 gives "12
                        // items", and a missing count gives " items".
                        mMediaDescriptionBuilder.setSubtitle(myMp3Playlists.optJSONObject(i).optString("items_count") + " items");
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(myMp3Playlists.optJSONObject(i).optString("thumbnail")));
                        mMediaDescriptionBuilder.setMediaUri(null);

                        Bundle extras = new Bundle();
                        // Marked with the my-playlist type. No album art entry is added here,
                        // unlike in the video version of this method.
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST");
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", myMp3Playlists.optJSONObject(i).optString("share_link"));

                        mMediaDescriptionBuilder.setExtras(extras);

                        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    }
                }
                // Reached both when the array holds entries and when it is absent, so the callback
                // is called in either case.
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });
    }

    /**
     * Video counterpart of getMp3PlaylistsItems, reading "videos". It builds a header, the
     * featured playlists, then the two account sections when a login is stored; there is no
     * category list. Two featured playlists with a stored login yield 1 + 2 + 2 = 5 items, or 3
     * without one.
     */
    void getVideoPlaylistsItems(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                JSONObject jsonObject = response.optJSONObject("videos");
                JSONArray featuredPlaylists = jsonObject.optJSONArray("featured");

                // The header id uses the video prefix, which keeps it distinct from the MP3
                // featured header id.
                mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_VIDEO_SECTION_FEATURED__");
                mMediaDescriptionBuilder.setTitle("Featured Playlists");
                mMediaDescriptionBuilder.setSubtitle(null);
                mMediaDescriptionBuilder.setIconUri(null);
                mMediaDescriptionBuilder.setExtras(null);
                mMediaDescriptionBuilder.setMediaUri(null);
                mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                for (int i = 0; i < featuredPlaylists.length(); i++) {
                    // Video playlist ids use the "__VIDEO_PLAYLIST_ID__/" prefix, and the subtitle
                    // is cleared rather than set to "Featured Playlist".
                    mMediaDescriptionBuilder.setMediaId("__VIDEO_PLAYLIST_ID__/" + featuredPlaylists.optJSONObject(i).optString("id"));
                    mMediaDescriptionBuilder.setTitle(featuredPlaylists.optJSONObject(i).optString("title"));
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(featuredPlaylists.optJSONObject(i).optString("thumbnail")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST" );
                    // Here the share link is stored under ATTR_SHARE_TEXT, not
                    // ATTR_PLAYLIST_SHARE_TEXT as in the MP3 lists, so code reading these extras
                    // must use that key. No album art or section id is added.
                    extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", featuredPlaylists.optJSONObject(i).optString("share_link"));

                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                }

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

                // Uses the same presence-only login check as the MP3 list, so both screens show or
                // hide their account sections together.
                if (preferences.contains("pref_key_account_login")) {

                    mMediaDescriptionBuilder.setMediaId("__SECTION_MY_VIDEO_PLAYLISTS__");
                    mMediaDescriptionBuilder.setTitle("My Playlists");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                    mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__");
                    mMediaDescriptionBuilder.setTitle("Liked Videos");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

                }

                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });
    }

    /**
     * Works like getMyMp3Playlists but reads "videos", puts ids under "__VIDEO_PLAYLIST_ID__/" and
     * adds an album art entry from "photo" to the extras.
     */
    void getMyVideoPlaylists(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

                JSONObject jsonObject = response.optJSONObject("videos");
                JSONArray myVideoPlaylists = jsonObject.optJSONArray("myplaylists");

                if (myVideoPlaylists!=null) {
                    for (int i = 0; i < myVideoPlaylists.length(); i++) {
                        mMediaDescriptionBuilder.setMediaId("__VIDEO_PLAYLIST_ID__/" + myVideoPlaylists.optJSONObject(i).optString("id"));
                        mMediaDescriptionBuilder.setTitle(myVideoPlaylists.optJSONObject(i).optString("title"));
                        // The count is formatted the same way as in the MP3 version: an
                        // items_count of 3 becomes "3 items".
                        mMediaDescriptionBuilder.setSubtitle(myVideoPlaylists.optJSONObject(i).optString("items_count") + " items");
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(myVideoPlaylists.optJSONObject(i).optString("thumbnail")));
                        mMediaDescriptionBuilder.setMediaUri(null);

                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_MY_PLAYLIST");
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", myVideoPlaylists.optJSONObject(i).optString("photo"));
                        extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", myVideoPlaylists.optJSONObject(i).optString("share_link"));

                        mMediaDescriptionBuilder.setExtras(extras);

                        mediaItems.add(new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
                    }
                }
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors again resolve to an empty list, as in the other network-backed methods.
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }
}
