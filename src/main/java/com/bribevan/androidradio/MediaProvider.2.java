/*
 * Builds lists of MediaBrowserCompat media items for a media browser tree, mostly by asking the
 * NetworkClient singleton for JSON and converting each response inside its success listener. Every
 * get method hands its caller a new list through Callback.onReady; getAutoItems does so before it
 * returns, the others later from the listener. All items are assembled with one shared
 * MediaDescriptionCompat.Builder, so a field not set before build() keeps whatever the previous
 * item left in it, which is why most blocks reset title, subtitle, icon, extras and URI. Media ids
 * join a prefix and a numeric id with "/", and the single-item fetchers read the id back from the
 * second segment.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaProvider {

    public static final String SPECIALS = "SPECIALS";

    public static final String VIDEOS   = "VIDEOS";

    public static final String SECTION_VIDEOS_TRENDING = "__VIDEOS_SECTION_TRENDING__";
    public static final String SECTION_VIDEOS_LATEST = "__VIDEOS_SECTION_LATEST__";
    public static final String SECTION_VIDEOS_POPULAR = "__VIDEOS_SECTION_POPULAR__";
    public static final String SECTION_VIDEOS_FEATURED = "__VIDEOS_SECTION_FEATURED__";

    /**
     * Vote values are kept as the strings "1" and "5" rather than as ints.
     */
    public static final String VOTE_DOWN = "1";
    public static final String VOTE_UP = "5";

    private static final String TAG = MediaProvider.class.getSimpleName();

    /**
     * Receives a finished result; every caller in this class passes a list that it has fully built
     * and no longer touches, so the receiver may keep it.
     */
    public interface Callback<T> {
        void onReady(T data);
    }

    private Context context;
    /**
     * One builder is reused for every item this class creates; build() takes a snapshot of the
     * current fields, so changing the builder afterwards does not alter items already added to a
     * list.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;
    private MediaMetadataCompat.Builder mMediaMetadataBuilder;

    /**
     * The context is kept for NetworkClient.getInstance and for the default shared preferences
     * lookup in getAutoMp3PlaylistsItems.
     */
    public MediaProvider(Context context) {
        this.context = context;
        mMediaDescriptionBuilder = new MediaDescriptionCompat.Builder();
        mMediaMetadataBuilder = new MediaMetadataCompat.Builder();
    }

    /**
     * Hard-coded MEDIA ITEMS
     * */
    void getAutoItems(Callback<List<MediaItem>> callback) {
        // Three fixed browsable root sections, in the order MP3s, Playlists, Podcasts, are
        // produced without any network call.
        List<MediaItem> mediaItems = new ArrayList<MediaItem>();

        // Every field is reset before each build so nothing from an earlier item in the shared
        // builder leaks into this one.
        mMediaDescriptionBuilder.setMediaId("__SECTION_MP3S__");
        mMediaDescriptionBuilder.setTitle("MP3s");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);

        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__AUTO_SECTION_PLAYLISTS_MP3__");
        mMediaDescriptionBuilder.setTitle("Playlists");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);

        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

        mMediaDescriptionBuilder.setMediaId("__SECTION_PODCASTS__");
        mMediaDescriptionBuilder.setTitle("Podcasts");
        mMediaDescriptionBuilder.setSubtitle(null);
        mMediaDescriptionBuilder.setExtras(null);
        mMediaDescriptionBuilder.setMediaUri(null);
        mMediaDescriptionBuilder.setIconUri(null);

        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

        // call the callback
        callback.onReady(mediaItems);
    }

    // Create Playlists MEDIA ITEMS for Automobiles
    void getAutoMp3PlaylistsItems(final Callback<List<MediaItem>> callback) {

        // The list is created inside the listener, so each response produces its own list and the
        // callback fires only from here.
        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                // The response is expected to hold an "mp3s" object containing a "categories"
                // array; categories become the last entries of the list.
                JSONObject playlistsPlaylistsAuto = response.optJSONObject("mp3s");
                JSONArray jsonItems = playlistsPlaylistsAuto.optJSONArray("categories");


                // Featured Playlists is always the first entry, whatever the login state.
                mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_MP3_SECTION_FEATURED__");
                mMediaDescriptionBuilder.setTitle("Featured Playlists");
                mMediaDescriptionBuilder.setSubtitle(null);
                mMediaDescriptionBuilder.setIconUri(null);
                mMediaDescriptionBuilder.setExtras(null);
                mMediaDescriptionBuilder.setMediaUri(null);

                mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

                // contains() checks only that the key exists, not its value, so any stored login
                // adds My Playlists and Liked MP3s; with the key present and 4 categories the list
                // holds 1 + 2 + 4 = 7 items, without it 1 + 4 = 5.
                if(PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_login")) {

                    mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MP3_PLAYLISTS__");
                    mMediaDescriptionBuilder.setTitle("My Playlists");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));


                    mMediaDescriptionBuilder.setMediaId("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__");
                    mMediaDescriptionBuilder.setTitle("Liked MP3s");
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setExtras(null);
                    mMediaDescriptionBuilder.setMediaUri(null);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                }

                // Each category is converted by createMediaItemFromJSON with the fixed arguments
                // shown, and the results are appended in JSON array order.
                for (int i = 0; i < jsonItems.length(); i++) {
                    mediaItems.add(createMediaItemFromJSON(jsonItems.optJSONObject(i),
                            "JSON_TYPE_PLAYLIST_CATEGORY",
                            false,
                            0));

                }

                // call the callback
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


    }


    /**
     * For each usable album the list gets an album entry followed by one entry per thumbnail, so
     * the albums' items sit next to each other in response order.
     */
    void getPhotos(final Callback<List<MediaItem>> callback) {


        NetworkClient.getInstance(context).requestPhotos(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MediaItem> mediaItems = new ArrayList<MediaItem>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonAlbum = response.optJSONObject(i);


                    // org.json's optInt returns 0 and optString returns "" when the key is
                    // missing, which is what the skip test below checks for.
                    int id = jsonAlbum.optInt("id");
                    String title = jsonAlbum.optString("title");
                    String date = jsonAlbum.optString("date");
                    JSONArray thumbs = jsonAlbum.optJSONArray("thumbs");


                    // An album is dropped when its id is 0, its title is empty, or it has no
                    // thumbs array or an empty one; later albums are still processed.
                    if (id == 0 || title == null || title.isEmpty()
                            || thumbs == null || thumbs.length() <= 0) {
                        continue;
                    }


                    // For an album with id 42 the album entry gets the media id "PHOTOS/42" and
                    // the date as subtitle.
                    mMediaDescriptionBuilder.setMediaId("PHOTOS/" + String.valueOf(id));
                    mMediaDescriptionBuilder.setTitle(title);
                    mMediaDescriptionBuilder.setSubtitle(date);
                    mMediaDescriptionBuilder.setIconUri(null);
                    // A new Bundle is made for each item so that no two items share one extras
                    // object.
                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", title);
                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    for (int j = 0; j < thumbs.length(); j++) {
                        // opt returns the raw array element, and its toString() is parsed as the
                        // thumbnail URI.
                        Object thumb = thumbs.opt(j);

                        // Every thumbnail of album 42 gets the same id "PHOTOS/42/" and differs
                        // only by icon URI; that id passed to getPhoto splits to "42".
                        mMediaDescriptionBuilder.setMediaId("PHOTOS/" + String.valueOf(id) + "/" );
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(thumb.toString()));

                        Bundle thumbExtras = new Bundle();
                        thumbExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", title);
                        // The album id is stored without the trailing slash, matching the album
                        // entry's own media id.
                        thumbExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "PHOTOS/" + String.valueOf(id));
                        mMediaDescriptionBuilder.setExtras(thumbExtras);

                        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    }
                }
                // call the callback
                callback.onReady(mediaItems);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    void getPhoto(String id, final Callback<List<MediaItem>> callback) {
        // The id must contain "/" followed by a non-empty segment, or index 1 does not exist;
        // "PHOTOS/42/" gives "42", since split drops the trailing empty string.
        final String actualId = id.split("/")[1];

        NetworkClient.getInstance(context).requestPhoto(actualId, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                List<MediaItem> mediaItems = new ArrayList<MediaItem>();

                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonPhoto = response.optJSONObject(i);

                    // With album 42 and a photo whose id is 7 the media id becomes "PHOTOS/42|7".
                    mMediaDescriptionBuilder.setMediaId("PHOTOS/" + actualId + "|" + jsonPhoto.optString("id"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(jsonPhoto.optString("thumb")));
                    // Title and subtitle are cleared so album text from earlier builds does not
                    // appear on individual photos.
                    mMediaDescriptionBuilder.setTitle(null);
                    mMediaDescriptionBuilder.setSubtitle(null);

                    Bundle extras = new Bundle();
                    // The thumbnail becomes the icon, while the full-size image address travels in
                    // the "photo" extra.
                    extras.putString("photo", jsonPhoto.optString("photo"));

                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

                }

                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * Latitude and longitude are passed through as strings to requestEvents; the response is split
     * into a near section and an upcoming section.
     */
    void getEvents(final Callback<List<MediaItem>> callback,
                   String latitude,
                   String longitude) {


        NetworkClient.getInstance(context).requestEvents(latitude, longitude, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                List<MediaItem> mediaItems = new ArrayList<MediaItem>();

                // optJSONArray yields null when "near" is absent, and the check also skips an
                // empty array, so no header is added for a section without events.
                JSONArray near = response.optJSONArray("near");
                if (near != null && near.length() > 0) {
                    // Each section starts with a header item titled for the section; both headers
                    // use the id "EVENTS/".
                    mMediaDescriptionBuilder.setMediaId("EVENTS/");
                    mMediaDescriptionBuilder.setTitle("Near Me");
                    mMediaDescriptionBuilder.setExtras(null);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    for (int i = 0; i < near.length(); i++) {
                        JSONObject jsonEvent = near.optJSONObject(i);

                        int id = jsonEvent.optInt("id");
                        // An event with id 15 gets the media id "EVENTS/15/", which getEvent
                        // reduces to "15"; a missing id becomes 0 through optInt.
                        mMediaDescriptionBuilder.setMediaId("EVENTS/" + String.valueOf(id) + "/");
                        mMediaDescriptionBuilder.setTitle(jsonEvent.optString("title"));
                        mMediaDescriptionBuilder.setSubtitle(jsonEvent.optString("city"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(jsonEvent.optString("photo")));

                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_EVENT_DATE", jsonEvent.optString("date"));
                        // The type marker records which section the event came from, since near
                        // and upcoming items otherwise carry the same kinds of data.
                        extras.putString("com.bribevan.androidradio.ATTR_EVENT_TYPE", "NEARME");

                        mMediaDescriptionBuilder.setExtras(extras);

                        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    }
                }

                // Upcoming events always follow the near events in the resulting list.
                JSONArray upcoming = response.optJSONArray("upcoming");
                if (upcoming != null && upcoming.length() > 0) {
                    mMediaDescriptionBuilder.setMediaId("EVENTS/");
                    mMediaDescriptionBuilder.setTitle("Upcoming");
                    mMediaDescriptionBuilder.setExtras(null);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

                    for (int i = 0; i < upcoming.length(); i++) {
                        JSONObject jsonEvent = upcoming.optJSONObject(i);

                        int id = jsonEvent.optInt("id");

                        mMediaDescriptionBuilder.setMediaId("EVENTS/" + String.valueOf(id) + "/");
                        mMediaDescriptionBuilder.setTitle(jsonEvent.optString("title"));
                        mMediaDescriptionBuilder.setSubtitle(jsonEvent.optString("city"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(jsonEvent.optString("photo")));

                        Bundle extras = new Bundle();
                        extras.putString("com.bribevan.androidradio.ATTR_EVENT_DATE", jsonEvent.optString("date"));
                        extras.putString("com.bribevan.androidradio.ATTR_EVENT_TYPE", "UPCOMING");

                        mMediaDescriptionBuilder.setExtras(extras);

                        mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    }
                }
                // When both arrays are missing or empty the callback receives an empty list.
                callback.onReady(mediaItems);
            }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

    }

    void getEvent(String id, final Callback<List<MediaItem>> callback) {
        // For "EVENTS/15/" the request is made for "15"; an id without a second segment fails
        // before any request is sent.
        final String actualId = id.split("/")[1];


        NetworkClient.getInstance(context).requestEvent(actualId, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {

                List<MediaItem> mediaItems = new ArrayList<MediaItem>();

                // The detail item's id is "EVENTS/15", without the trailing slash used in the
                // event list.
                mMediaDescriptionBuilder.setMediaId("EVENTS/" + actualId);
                mMediaDescriptionBuilder.setTitle(response.optString("title"));
                mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optString("photo_larger")));
                mMediaDescriptionBuilder.setSubtitle(response.optString("friendly_date"));

                // The extras names do not always echo the JSON names: "phone" goes to
                // ATTR_EVENT_INFO, "share_link" to ATTR_SHARE_TEXT, and the boolean "tickets" to
                // ATTR_EVENT_TICKET2, defaulting to false when missing.
                Bundle extras = new Bundle();
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_LOCATION", response.optString("location"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_ADDRESS", response.optString("address"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_CITY", response.optString("city"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_TIME", response.optString("time"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_INFO", response.optString("phone"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_TICKET", response.optString("ticket_link"));
                extras.putBoolean("com.bribevan.androidradio.ATTR_EVENT_TICKET2", response.optBoolean("tickets"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_DESC", response.optString("description"));
                extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", response.optString("share_link"));
                extras.putString("com.bribevan.androidradio.ATTR_EVENT_ID", response.optString("id"));

                mMediaDescriptionBuilder.setExtras(extras);

                mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

                callback.onReady(mediaItems);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    void getSpecial(String id, final Callback<List<MediaItem>> callback) {
        // The second "/" segment of the id selects the special; its response goes through the same
        // converter as the home and browse lists.
        final String actualId = id.split("/")[1];

        NetworkClient.getInstance(context).requestSpecial(actualId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // create mediaItems from the JSON
                List<MediaItem> mediaItems = createHomeBrowseSpecialMediaItems(response);

                // call the callback
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    /**
     * The server's notification flags are returned as extras on a single item with the id
     * "__NOTIFICATION_SETTINGS__".
     */
    void getNotificationSettings(final Callback<List<MediaItem>> callback) {

        NetworkClient.getInstance(context).getUserNotificationSettings(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // For a null response the callback is not called at all.
                if (response != null) {
                    List<MediaItem> mediaItems = new ArrayList<MediaItem>();

                    mMediaDescriptionBuilder.setMediaId("__NOTIFICATION_SETTINGS__");
                    mMediaDescriptionBuilder.setTitle(null);
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setIconUri(null);
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    // Each flag defaults to true when its key is missing or not a boolean.
                    extras.putBoolean("com.bribevan.androidradio.ATTR_PUSH_NOTIFICATION", response.optBoolean("music_push", true));
                    extras.putBoolean("com.bribevan.androidradio.ATTR_ARTIST_PUSH_NOTIFICATION", response.optBoolean("artists_push", true));
                    extras.putBoolean("com.bribevan.androidradio.ATTR_EMAIL_NOTIFICATION", response.optBoolean("artists_email", true));
                    extras.putBoolean("com.bribevan.androidradio.ATTR_EVENT_NOTIFICATION", response.optBoolean("events_push", true));
                    mMediaDescriptionBuilder.setExtras(extras);

                    mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));
                    callback.onReady(mediaItems);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }

    void getComingSoonItem(String id, final Callback<List<MediaItem>> callback) {

        // Only the second segment goes into the request, while the full id is kept so the item
        // returned carries the exact id the caller asked for; for an id such as "a/9" the request
        // uses "9" and the item keeps "a/9".
        final String actualId = id.split("/")[1];
        final String mediaId = id;

        // Volley request

        NetworkClient.getInstance(context).getComingSoonItem(actualId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                List<MediaItem> mediaItems = new ArrayList<MediaItem>();


                mMediaDescriptionBuilder.setMediaId(mediaId);

                // The artist becomes the title and the release note the subtitle; the song name
                // and saved flag go into extras, saved defaulting to false.
                mMediaDescriptionBuilder.setTitle(response.optString("artist"));
                mMediaDescriptionBuilder.setSubtitle(response.optString("release_note"));
                mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optString("photo")));

                Bundle extras = new Bundle();

                extras.putString("com.bribevan.androidradio.ATTR_SONG_NAME", response.optString("song"));
                extras.putBoolean("com.bribevan.androidradio.ATTR_IS_SAVED", response.optBoolean("saved"));

                mMediaDescriptionBuilder.setExtras(extras);

                mediaItems.add(new MediaItem(mMediaDescriptionBuilder.build(), MediaItem.FLAG_BROWSABLE));

                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });




    }

    /**
     * The home response is handed whole to createHomeBrowseSpecialMediaItems and its list is
     * forwarded unchanged.
     */
    void getHomeItems(final Callback<List<MediaItem>> callback) {

        NetworkClient.getInstance(context).requestHomeItems(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // create mediaItems from the JSON
                List<MediaItem> mediaItems = createHomeBrowseSpecialMediaItems(response);

                // call the callback
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Browse items come from their own request but reuse the same converter as the home and
     * special responses.
     */
    void getBrowseItems(final Callback<List<MediaItem>> callback) {

        NetworkClient.getInstance(context).requestBrowseItems(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // create mediaItems from the JSON
                List<MediaItem> mediaItems = createHomeBrowseSpecialMediaItems(response);

                // call the callback
                callback.onReady(mediaItems);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


}
