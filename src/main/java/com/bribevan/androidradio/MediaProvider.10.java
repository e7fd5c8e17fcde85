/*
 * Builds playback queues of MediaSessionCompat.QueueItem for a media id and hands them to the
 * caller through Callback.onReady. getPlayingQueueById picks a route: a non-zero sectionId first,
 * then a non-null artist, then the media id's prefix. Each route issues one NetworkClient request
 * and turns each JSON element of the response into a queue item, except the "my music" route,
 * which reads local MyMusicManager and SyncManager data and answers before returning.
 * getPlaylistFromJsonObject flattens a single-item response and its "related" array into one list.
 * When that array is absent, the MP3, podcast and video routes reissue their request once, with
 * counter capping the retry.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach callers only through the Callback passed to getPlayingQueueById; nothing is
 * returned directly.
 */
public class MediaProvider {
    /**
     * Shared by every branch to read preferences and to obtain the NetworkClient, Configs,
     * MyMusicManager and SyncManager instances.
     */
    private Context context;
    /**
     * Used only by the radio branch, which reuses this one builder for every item and sets the
     * same fields, extras included, on each pass before build().
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Generic so one interface can carry any result type; getPlayingQueueById always uses it with
     * a list of queue items.
     */
    public interface Callback<T> {
        void onReady(T items);
    }

    /**
     * sectionId takes precedence over artist, and artist takes precedence over the prefix checks.
     * counter is 0 on a caller's first request, and a retry passes 1, so at most one retry
     * happens. An id that matches no prefix gets no callback.
     */
    void getPlayingQueueById(final String mediaId, final String artist, final int sectionId,
                             final Callback<List<MediaSessionCompat.QueueItem>> callback, final int counter) {
        // The "show just synced" preference defaults to false and is only consulted by the
        // my-music branch.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.context);
        Boolean showJustSynced = sharedPref.getBoolean("pref_key_show_just_synced", false);
        // Default ordering key handed to sortQueueItems; only the my-music branch reads or changes
        // it.
        int sort = 2;

        if (sectionId != 0) {
            // 1-3 are mp3 sections, 5-7 the matching video sections, 4 is the browse page
            String section;
            // Sections pair up so that 1/5, 2/6 and 3/7 share a name. Any other value, including
            // 4, negatives and numbers above 7, falls through to "latest". Example: sectionId 6
            // gives "featured", and because 6 > 3 the video request is used.
            if (sectionId == 1 || sectionId == 5) {
                section = "trending";
            } else if (sectionId == 2 || sectionId == 6) {
                section = "featured";
            } else if (sectionId == 3 || sectionId == 7) {
                section = "popular";
            } else {
                section = "latest";
            }
            // Section 4 skips the named list request and goes to the browse request further down.
            if (sectionId != 4) {
                // Any value up to 3 takes the MP3 request, including negatives mapped to "latest";
                // 5 and above take the video request.
                if (sectionId <= 3) {
                    NetworkClient.getInstance(this.context).requestMp3sItems(section, 0,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                                    for (int i = 0; i < response.length(); i++) {
                                        // The unmodified mediaId is passed as the parent, and i is
                                        // the element's position in the response array.
                                        items.add(createQueueItemFromJSON(mediaId,
                                                response.optJSONObject(i), i, null, null));
                                    }
                                    callback.onReady(items);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                } else {
                    NetworkClient.getInstance(this.context).requestVideosItems(section, 0,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                                    for (int i = 0; i < response.length(); i++) {
                                        // The video list goes through the same conversion as the
                                        // MP3 list, with the element's array position as index.
                                        items.add(createQueueItemFromJSON(mediaId,
                                                response.optJSONObject(i), i, null, null));
                                    }
                                    callback.onReady(items);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                }
            } else {
                // The browse response is an object whose "sections" array holds several named
                // sections; only one kind is used here.
                NetworkClient.getInstance(this.context).requestBrowseItems(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONArray sections = response.optJSONArray("sections");
                        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                        for (int i = 0; i < sections.length(); i++) {
                            JSONObject sectionJson = sections.optJSONObject(i);
                            if (sectionJson != null) {
                                String sectionName = sectionJson.optString("id");
                                // Only a section whose "id" equals "mp3s" contributes items; every
                                // other section is skipped.
                                if (sectionName != null && !sectionName.isEmpty() && sectionName.equals("mp3s")) {
                                    JSONArray sectionItems = sectionJson.optJSONArray("items");
                                    if (sectionItems != null) {
                                        for (int j = 0; j < sectionItems.length(); j++) {
                                            items.add(createQueueItemFromJSON(mediaId,
                                                    sectionItems.optJSONObject(j), j, null, null));
                                        }
                                        // onReady runs inside the section loop, once for each
                                        // "mp3s" section that has an "items" array. If no such
                                        // section exists, no callback happens.
                                        callback.onReady(items);
                                    }
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
            }
        } else if (artist != null) {
            // The text after the first '/' identifies the track to put first. Example:
            // "__MP3_ID__/123" gives inputId "123".
            final String inputId = mediaId.split("\\/")[1];
            // URLEncoder.encode with a charset name declares UnsupportedEncodingException, which
            // is why this try exists. Anything else thrown while issuing the request is also
            // caught here, and no callback follows.
            try {
                NetworkClient.getInstance(this.context).requestArtist(
                        URLEncoder.encode(artist, "UTF-8"),
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                                // Only MP3, podcast and video ids are expanded from the artist
                                // response. Any other prefix delivers an empty list.
                                if (mediaId.startsWith("__MP3_ID__")
                                        || mediaId.startsWith("__PODCAST_ID__")) {

                                    JSONArray tracksList;
                                    // MP3 ids read the artist's "mp3s" array and podcast ids read
                                    // its "podcasts" array; both are handled identically
                                    // afterwards.
                                    if (mediaId.startsWith("__MP3_ID__")) {
                                        tracksList = response.optJSONArray("mp3s");
                                    } else {
                                        tracksList = response.optJSONArray("podcasts");
                                    }
                                    List<MediaSessionCompat.QueueItem> otherItems = new ArrayList<>();
                                    for (int i = 0; i < tracksList.length(); i++) {
                                        // The track whose "id" equals inputId is added to items at
                                        // once with index 0, so it heads the queue wherever it
                                        // sits in the array. Every other track waits in
                                        // otherItems.
                                        if (tracksList.optJSONObject(i).optString("id").equals(inputId)) {
                                            items.add(createQueueItemFromJSON(
                                                    mediaId, tracksList.optJSONObject(i), 0, null, null));
                                        } else {
                                            // Caps the other tracks at 29, so one match gives at
                                            // most 30 items. Example: 40 tracks with the match at
                                            // position 10 gives the match, then array positions
                                            // 0–9 and 11–29, numbered 1 to 29.
                                            if (otherItems.size() < 29) {
                                                otherItems.add(createQueueItemFromJSON(
                                                        mediaId, tracksList.optJSONObject(i), otherItems.size() + 1, null, null));
                                            }
                                        }
                                    }
                                    // Appending after the loop keeps the matched track ahead of
                                    // all the others.
                                    items.addAll(otherItems);

                                } else if (mediaId.startsWith("__VIDEO_ID__")) {
                                    // Videos follow the same match-first, 29-others rule, using
                                    // the artist's "videos" array.
                                    JSONArray videosList = response.optJSONArray("videos");
                                    List<MediaSessionCompat.QueueItem> otherItems = new ArrayList<>();
                                    for (int i = 0; i < videosList.length(); i++) {
                                        if (videosList.optJSONObject(i).optString("id").equals(inputId)) {
                                            items.add(createQueueItemFromJSON(
                                                    mediaId, videosList.optJSONObject(i), 0, null, null));
                                        } else {
                                            if (otherItems.size() < 29) {
                                                otherItems.add(createQueueItemFromJSON(
                                                        mediaId, videosList.optJSONObject(i), otherItems.size() + 1, null, null));
                                            }
                                        }
                                    }
                                    items.addAll(otherItems);
                                }

                                // Fires once for every artist response, even when nothing was
                                // added.
                                callback.onReady(items);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
            } catch (Throwable t) {
            }
        } else if (mediaId.startsWith("__MP3_ID__")) {
            // Anything after '|' is dropped before the id is read. Example: "__MP3_ID__/42|x"
            // gives parent "__MP3_ID__/42" and mp3Id "42".
            final String parentMediaId = mediaId.split("\\|")[0];

            final String mp3Id = parentMediaId.split("/")[1];
            NetworkClient.getInstance(this.context).requestMp3(
                    mp3Id,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();

                            // A null result means the response had no "related" array.
                            JSONArray trackList = getPlaylistFromJsonObject(response);
                            if (trackList == null) {
                                // no related items yet: ask once more
                                if (counter == 0) {
                                    // The retry reruns the whole dispatch with identical
                                    // arguments, so it reaches this same branch with counter 1. If
                                    // the second response also lacks "related", the method returns
                                    // without calling back.
                                    getPlayingQueueById(mediaId, artist, sectionId, callback, counter + 1);
                                }
                                return;
                            } else {
                                // Index 0 is the requested MP3 itself, followed by its related
                                // items in response order. The trimmed parent id is used instead
                                // of the full mediaId.
                                for (int i = 0; i < trackList.length(); i++) {
                                    items.add(createQueueItemFromJSON(
                                            parentMediaId, trackList.optJSONObject(i), i, null, null));
                                }
                                callback.onReady(items);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        } else if (mediaId.startsWith("__ALBUM_ID__")) {
            // Album ids are resolved with the same MP3 request, using the segment after the first
            // '/'.
            final String parentMediaId = mediaId.split("\\|")[0];
            final String mp3Id = parentMediaId.split("/")[1];

            NetworkClient.getInstance(this.context).requestMp3(
                    mp3Id,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();

                            // Unlike the MP3 branch, only the "album_tracks" array is used and no
                            // retry is made.
                            JSONArray albumTracks = response.optJSONArray("album_tracks");
                            for (int i = 0; i < albumTracks.length(); i++) {
                                items.add(createQueueItemFromJSON(
                                        parentMediaId, albumTracks.optJSONObject(i), i, null, null));
                            }
                            callback.onReady(items);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        } else if (mediaId.startsWith("__PODCAST_ID__")) {
            // Podcast ids follow the MP3 pattern: a parent trimmed at '|', then the segment after
            // '/', then one retry when "related" is absent.
            final String parentMediaId = mediaId.split("\\|")[0];
            final String podcastId = parentMediaId.split("/")[1];
            NetworkClient.getInstance(this.context).requestPodcast(
                    podcastId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                            JSONArray trackList = getPlaylistFromJsonObject(response);
                            if (trackList == null) {
                                if (counter == 0) {
                                    getPlayingQueueById(mediaId, artist, sectionId, callback, counter + 1);
                                }
                                return;
                            } else {
                                for (int i = 0; i < trackList.length(); i++) {
                                    items.add(createQueueItemFromJSON(
                                            parentMediaId, trackList.optJSONObject(i), i, null, null));
                                }
                                callback.onReady(items);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        } else if (mediaId.startsWith("__VIDEO_ID__")) {
            // Video ids follow the same trim, request and single-retry pattern as MP3 and podcast
            // ids.
            final String parentMediaId = mediaId.split("\\|")[0];
            final String videoId = parentMediaId.split("/")[1];
            NetworkClient.getInstance(this.context).requestVideo(
                    videoId,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();

                            JSONArray trackList = getPlaylistFromJsonObject(response);
                            if (trackList == null) {
                                if (counter == 0) {
                                    getPlayingQueueById(mediaId, artist, sectionId, callback, counter + 1);
                                }
                                return;
                            } else {
                                for (int i = 0; i < trackList.length(); i++) {
                                    items.add(createQueueItemFromJSON(
                                            parentMediaId, trackList.optJSONObject(i), i, null, null));
                                }
                                callback.onReady(items);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        } else if (mediaId.startsWith("__PODCAST_SHOW_ID__")) {
            final String parentMediaId = mediaId.split("\\|")[0];
            final String podcastShowId = parentMediaId.split("/")[1];
            // A podcast show's queue is its "podcasts" array in response order.
            NetworkClient.getInstance(this.context).requestPodcastShow(podcastShowId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                    JSONArray podcastItems = response.optJSONArray("podcasts");
                    for (int i = 0; i < podcastItems.length(); i++) {
                        items.add(createQueueItemFromJSON(parentMediaId, podcastItems.optJSONObject(i), i, null, null));
                    }
                    callback.onReady(items);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__MP3_PLAYLIST_ID__")) {
            final String parentMediaId = mediaId.split("\\|")[0];
            final String playlistId = parentMediaId.split("/")[1];
            // Playlist items come from the response's "items" array. The playlist's own title and
            // thumbnail are read once at the top level.
            NetworkClient.getInstance(this.context).requestMp3PlaylistWithItems(playlistId, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    JSONArray mp3Array = response.optJSONArray("items");
                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                    String playlistName = response.optString("title");
                    String playlistThumb = response.optString("thumbnail");
                    for (int i = 0; i < mp3Array.length(); i++) {
                        // Only this branch passes a name and a thumbnail to
                        // createQueueItemFromJSON; every other call passes null for both.
                        items.add(createQueueItemFromJSON(parentMediaId,
                                mp3Array.optJSONObject(i), i, playlistName, playlistThumb));
                    }
                    callback.onReady(items);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__VIDEO_PLAYLIST_ID__")) {
            final String parentMediaId = mediaId.split("\\|")[0];
            final String playlistId = parentMediaId.split("/")[1];
            // The video playlist response is a bare array, so its elements are converted directly.
            NetworkClient.getInstance(this.context).requestVideoPlaylist(playlistId,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                items.add(createQueueItemFromJSON(parentMediaId,
                                        response.optJSONObject(i), i, null, null));
                            }
                            callback.onReady(items);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        } else if ("__RADIO__".equals(mediaId)) {
            NetworkClient.getInstance(this.context).requestRadioItems(new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        // Radio items are assembled directly with the shared builder rather than
                        // through createQueueItemFromJSON.
                        mMediaDescriptionBuilder.setMediaId("__RADIO__/" + response.optJSONObject(i).optString("id"));
                        // Every radio item gets the same media URI, the configured radio URL,
                        // instead of a per-item address.
                        mMediaDescriptionBuilder.setMediaUri(Uri.parse(Configs.getInstance(context).getRadioUrl()));
                        mMediaDescriptionBuilder.setTitle(response.optJSONObject(i).optString("artist"));
                        mMediaDescriptionBuilder.setSubtitle(response.optJSONObject(i).optString("song"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optJSONObject(i).optString("thumb")));
                        Bundle bundle = new Bundle();
                        // The extras spell the item id with '|' ("__RADIO__|7"), while the media
                        // id above uses '/' ("__RADIO__/7").
                        bundle.putString("com.bribevan.androidradio.ATTR_RADIO_ITEM_ID", "__RADIO__|" + response.optJSONObject(i).optString("id"));
                        // An entry without "mp3id" maps to "__MP3_ID__/-1".
                        bundle.putString("com.bribevan.androidradio.ATTR_RADIO_ITEM_MP3_ID", "__MP3_ID__/" + response.optJSONObject(i).optString("mp3id", "-1"));
                        bundle.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", response.optJSONObject(i).optString("photo"));
                        bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", response.optJSONObject(i).optString("artist"));
                        // Only entries that carry an "mp3id" key are marked selectable. Example:
                        // {"id":"7","artist":"A"} gives selectable false and MP3 extra
                        // "__MP3_ID__/-1".
                        bundle.putBoolean("com.bribevan.androidradio.ATTR_IS_SELECTABLE", response.optJSONObject(i).has("mp3id"));
                        mMediaDescriptionBuilder.setExtras(bundle);

                        // The queue id is the entry's position in the response array.
                        MediaSessionCompat.QueueItem item = new MediaSessionCompat.QueueItem(mMediaDescriptionBuilder.build(), i);

                        items.add(item);
                    }
                    callback.onReady(items);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__")) {
            // Liked lists need no id segment; only the part before '|' is kept as the parent.
            final String parentMediaId = mediaId.split("\\|")[0];
            NetworkClient.getInstance(this.context).requestLikedMp3s(new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        items.add(createQueueItemFromJSON(parentMediaId, response.optJSONObject(i), i, null, null));
                    }
                    callback.onReady(items);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__")) {
            final String parentMediaId = mediaId.split("\\|")[0];
            // Liked videos mirror liked MP3s: the parent is trimmed at '|' and each element is
            // converted in order.
            NetworkClient.getInstance(this.context).requestLikedVideos(new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
                    for (int i = 0; i < response.length(); i++) {
                        items.add(createQueueItemFromJSON(parentMediaId, response.optJSONObject(i), i, null, null));
                    }
                    callback.onReady(items);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__SECTION_MY_MUSIC__")) {
            // This branch runs synchronously, so the callback fires before getPlayingQueueById
            // returns.
            Log.d("MediaProvider", "Got request to play synced music");
            final String parentMediaId = mediaId.split("\\|")[0];
            // The second '/'-separated segment selects which local collection to load.
            final String myMusicSection = parentMediaId.split("/")[1];
            List<MyMusicItem> itemList = new ArrayList<>();
            List<MediaSessionCompat.QueueItem> items = new ArrayList<>();

            if ("__MY_MUSIC_SECTION_SONGS__".equals(myMusicSection)) {
                // Each section loads its local items and picks its own sort key. Songs use 0,
                // videos 1, artist 3 and album 4; podcasts keep the default 2.
                itemList = MyMusicManager.getInstance(context).getItems("mp3", null);
                sort = 0;
            } else if ("__MY_MUSIC_SECTION_VIDEOS__".equals(myMusicSection)) {
                itemList = MyMusicManager.getInstance(context).getItems("video", null);
                sort = 1;
            } else if ("__MY_MUSIC_SECTION_PODCASTS__".equals(myMusicSection)) {
                itemList = MyMusicManager.getInstance(context).getItems("podcast", null);
            } else if ("__MY_MUSIC_SECTION_ARTIST__".equals(myMusicSection)) {
                // Example: ".../__MY_MUSIC_SECTION_ARTIST__/Name|x" gives parts[2] "Name|x", cut
                // at '|' to "Name". A name containing '/' keeps only its first segment.
                final String[] parts = mediaId.split("/");
                final String artistName = parts[2].toString().split("\\|")[0];
                itemList = MyMusicManager.getInstance(context).getItems("mp3", artistName);
                sort = 3;
            } else if ("__MY_MUSIC_SECTION_ALBUM__".equals(myMusicSection)) {
                // Stripping the fixed prefix after cutting at '|' keeps album names that contain
                // '/'. Example: ".../__MY_MUSIC_SECTION_ALBUM__/Best/Of|3" gives "Best/Of".
                final String albumName = mediaId.split("\\|")[0].replace("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/", "");
                // The synced-only preference is also passed to the album lookup.
                itemList = MyMusicManager.getInstance(context).getAlbum(albumName, showJustSynced);
                sort = 4;
            } else {
                // An unknown section leaves itemList empty, so the result is an empty list sorted
                // with key -1.
                sort = -1;
            }

            for (int i = 0; i < itemList.size(); i++) {
                MyMusicItem musicItem = itemList.get(i);
                if (musicItem.json != null) {
                    try {
                        // The stored JSON wraps the remote item as a string under "item", so it is
                        // parsed twice.
                        JSONObject json = new JSONObject(musicItem.json);
                        JSONObject remoteItemJson = new JSONObject(json.optString("item"));
                        String remoteType = remoteItemJson.optString("type");
                        if (remoteType != null) {
                            // The sync key is the remote type, an underscore, and the local item
                            // id. Example: type "mp3" and itemId 12 give "mp3_12".
                            SyncManager.SyncItem item = SyncManager.getInstance(this.context).getSyncItem(remoteItemJson.optString("type") + "_" + itemList.get(i).itemId);
                            // unsynced items are skipped when only synced ones are to be shown
                            if (!(item == null && showJustSynced)) {
                                // A synced copy, when found, is preferred over the local record.
                                // Either builder may return null, and that entry is then dropped.
                                if (item != null) {
                                    MediaSessionCompat.QueueItem queueItem =
                                            createQueueItemFromSyncItem(parentMediaId, item, musicItem, i);
                                    if (queueItem != null) {
                                        items.add(queueItem);
                                    }
                                } else {
                                    MediaSessionCompat.QueueItem queueItem =
                                            createQueueItemFromMyMusicItem(parentMediaId, itemList.get(i), i);
                                    if (queueItem != null) {
                                        items.add(queueItem);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON skips only this entry; the loop carries on with the rest.
                        e.printStackTrace();
                    }
                }
            }

            // Sorting happens before delivery, and the order depends on the key picked per
            // section.
            sortQueueItems(items, sort);
            callback.onReady(items);
        }
    }

    /**
     * Turns a single-item response into a queue list: the item itself first, then each element of
     * its "related" array.
     */
    private JSONArray getPlaylistFromJsonObject(JSONObject response) {
        JSONArray trackList = new JSONArray();
        try {
            // Reparsing from text makes a copy, so removing "related" below leaves the caller's
            // response object unchanged.
            JSONObject firstItem = new JSONObject(response.toString());

            // remove both detaches "related" from the copy and returns it, so the first queue
            // entry does not carry the related list.
            JSONArray relatedItems = (JSONArray) firstItem.remove("related");
            if (relatedItems == null) {
                // Null tells the callers that "related" was missing, which triggers their single
                // retry.
                return null;
            } else {
                // Example: {"id":"1","related":[{"id":"2"},{"id":"3"}]} gives
                // [{"id":"1"},{"id":"2"},{"id":"3"}].
                trackList.put(firstItem);
                for (int i = 0; i < relatedItems.length(); i++) {
                    trackList.put(relatedItems.optJSONObject(i));
                }
                return trackList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only reached after a parse failure. It returns the empty, non-null array, so callers
        // deliver an empty list without retrying.
        return trackList;
    }
}
