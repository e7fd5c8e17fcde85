/*
 * Builds MediaBrowserCompat browse lists and session queue items from JSON fetched through
 * NetworkClient, plus one album list read locally from MyMusicManager. Media ids act as paths: the
 * text before "|" is the parent, its second "/" segment is the id requested, and each child gets a
 * "parent|child id" id. Results reach the caller through Callback, from inside the Volley
 * listeners, so they arrive after the method returns; the error listeners have empty bodies, so a
 * failed request never reaches the callback. getMyAlbumById and the remote by-id listings share
 * one description builder and set its fields per item, while SyncManager supplies a sync status
 * that can swap in local artwork.
 */
package com.bribevan.androidradio;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Context passed to every singleton lookup here (NetworkClient, SyncManager, MyMusicManager)
     * and to the default shared preferences.
     */
    private Context context;

    /**
     * A single builder reused for each description built in this class; it keeps whatever was last
     * set, which is why the listing methods set media id, title, subtitle, icon, media URI and
     * extras before each build().
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * One-method result sink; T is a list of browse items for the listing methods and a single
     * queue item for update.
     */
    public interface Callback<T> {
        /**
         * Each request path here calls this at most once, with the finished result.
         */
        void onReady(T result);
    }
	
	/**
	 * Turns the section token inside mediaId into a remote mp3 section name, requests that section
	 * and converts each element of the returned JSON array into a MediaItem.
	 */
	void getMp3sSectionItems(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        // get section
        String section = getSection(mediaId);

        final String extraMp3AppendType;
        final String sortBy;
        // Each known token picks a section name and any other section falls through to the empty
        // name, e.g. "__MP3S_SECTION_TRENDING__" gives "trending".
        if ("__MP3S_SECTION_TRENDING__".equals(section)) {
            extraMp3AppendType = "trending";
            sortBy = "";
        } else if ("__MP3S_SECTION_FEATURED__".equals(section)) {
            extraMp3AppendType = "featured";
            sortBy = "";
        } else if ("__MP3S_SECTION_POPULAR__".equals(section)) {
            extraMp3AppendType = "popular";
            sortBy = "";
        } else if ("__MP3S_SECTION_ALBUMS__".equals(section)) {
            extraMp3AppendType = "albums";
            sortBy = "";
        } else {
            extraMp3AppendType = "";
            sortBy = "";
        }

        // sortBy is empty on every branch, so the combined name equals the append type, e.g.
        // "popular" + "" is "popular".
        final String extraMp3Section = extraMp3AppendType + sortBy;

        // currently only the "albums" section has a different item type
        final String jsonType = "__MP3S_SECTION_ALBUMS__".equals(section) ? "JSON_TYPE_ALBUM" : "JSON_TYPE_MP3";

        // The request is asynchronous; the list is built and delivered in the listener, after this
        // method has returned.
        NetworkClient.getInstance(context).requestMp3sItems(extraMp3Section, 0, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A fresh list per response, so an empty JSON array yields an empty list that is
                // still delivered.
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                for (int i = 0; i < response.length(); i++) {
                    // The last argument is a number derived from the section name: trending 1,
                    // featured 2, popular 3, and 0 for albums or an unknown section, e.g. the
                    // popular section passes 3. optJSONObject returns null for an element that is
                    // not an object, and that null is passed on.
                    mediaItems.add(createMediaItemFromJSON(response.optJSONObject(i), jsonType, false, extraMp3Section.equals("trending") ? 1 : (extraMp3Section.equals("featured") ? 2 : (extraMp3Section.equals("popular") ? 3 : 0))));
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
	 * Same flow as getMp3sSectionItems, for video sections; unlike mp3s and podcasts, every video
	 * section uses the same item type.
	 */
	void getVideosSectionItems(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        String section = getSection(mediaId);

        final String extraVideoAppendType;
        final String sortBy;
        final String jsonType;

        // Token order here differs from the mp3 method, but each token still maps to exactly one
        // name; unknown sections map to "".
        if ("__VIDEOS_SECTION_FEATURED__".equals(section)) {
            extraVideoAppendType = "featured";
            sortBy = "";
        } else if ("__VIDEOS_SECTION_TRENDING__".equals(section)) {
            extraVideoAppendType = "trending";
            sortBy = "";
        } else if ("__VIDEOS_SECTION_POPULAR__".equals(section)) {
            extraVideoAppendType = "popular";
            sortBy = "";
        } else if ("__VIDEOS_SECTION_LATEST__".equals(section)) {
            extraVideoAppendType = "latest";
            sortBy = "";
        } else {
            extraVideoAppendType = "";
            sortBy = "";
        }

        // As with mp3s, the empty sortBy leaves the name unchanged, e.g. "latest".
        final String extraVideoSection = extraVideoAppendType + sortBy;

        jsonType = "JSON_TYPE_VIDEO";
        // Asynchronous; the callback runs from the listener once the array arrives.
        NetworkClient.getInstance(context).requestVideosItems(extraVideoSection, 0, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                for (int i = 0; i < response.length(); i++) {
                    // Video numbers run from 5 to 8: trending 5, featured 6, popular 7, latest 8,
                    // otherwise 0; e.g. "__VIDEOS_SECTION_LATEST__" becomes "latest" and then 8.
                    mediaItems.add(createMediaItemFromJSON(response.optJSONObject(i), jsonType, false, extraVideoSection.equals("trending") ? 5 : (extraVideoSection.equals("featured") ? 6 : (extraVideoSection.equals("popular") ? 7 : (extraVideoSection.equals("latest") ? 8 : 0)))));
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
     * Same flow again for podcast sections, with featured, popular, dance and shows as the known
     * names.
     */
    void getPodcastsSectionItems(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        String section = getSection(mediaId);

        final String extraPodcastAppendType;
        final String sortBy;
        if ("__PODCASTS_SECTION_FEATURED__".equals(section)) {
            extraPodcastAppendType = "featured";
            sortBy = "";
        } else if ("__PODCASTS_SECTION_POPULAR__".equals(section)) {
            extraPodcastAppendType = "popular";
            sortBy = "";
        } else if ("__PODCASTS_SECTION_DANCE__".equals(section)) {
            extraPodcastAppendType = "dance";
            sortBy = "";
        } else if ("__PODCASTS_SECTION_SHOWS__".equals(section)) {
            extraPodcastAppendType = "shows";
            sortBy = "";
        } else {
            extraPodcastAppendType = "";
            sortBy = "";
        }

        // The empty sortBy leaves the name as is, e.g. "dance".
        final String extraPodcastSection = extraPodcastAppendType + sortBy;

        // currently only the "shows" section has a different item type
        final String jsonType = "__PODCASTS_SECTION_SHOWS__".equals(section) ? "JSON_TYPE_PODCAST_SHOW" : "JSON_TYPE_PODCAST";

        NetworkClient.getInstance(context).requestPodcastsItems(extraPodcastSection, 0, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                for (int i = 0; i < response.length(); i++) {
                    // Podcasts pass 0 as the last argument for every section, unlike the mp3 and
                    // video listings.
                    mediaItems.add(createMediaItemFromJSON(response.optJSONObject(i), jsonType, false, 0));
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
     * Requests the queue item for given media id (mp3s, videos or podcasts) from remote
     * and passes it to the callback.
     */
    public void update(final String mediaId, final Callback<MediaSessionCompat.QueueItem> callback) {
        // get instance of sync manager
        final SyncManager syncManager = SyncManager.getInstance(context);
        MyMusicManager.getInstance(context);

        // make sure it's the correct track id (for albums and playlists)
        final String id = getItemIdFromMediaId(mediaId);
        // Album and playlist prefixes are rewritten to the plain mp3 prefix so those tracks take
        // the mp3 branch below, e.g. "__ALBUM_ID__/..." becomes "__MP3_ID__/..."; the rewritten id
        // is also the one checked against SyncManager.
        final String finalMediaId = mediaId.replace("__ALBUM_ID__", "__MP3_ID__").replace("__MP3_PLAYLIST_ID__", "__MP3_ID__");

        // The branch is chosen by prefix; an id matching none of the three requests nothing, and
        // the callback is never called.
        if (finalMediaId.startsWith("__MP3_ID__") || finalMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__")) {
            NetworkClient.getInstance(context).requestMp3(id, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        // The callback may be null: delivery is then skipped, but the sync check
                        // below still runs.
                        callback.onReady(createQueueItemFromJSON(id, response, 0, null, null));
                    }
                    // check if it's synced
                    if (syncManager.isSynced(finalMediaId)) {
                        // A synced copy is refreshed from the same response, after the callback
                        // has received its item.
                        syncManager.update(finalMediaId, response, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (finalMediaId.startsWith("__PODCAST_ID__") || finalMediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")) {
            NetworkClient.getInstance(context).requestPodcast(id, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        // Podcast path mirrors the mp3 path, with the same null-callback handling.
                        callback.onReady(createQueueItemFromJSON(id, response, 0, null, null));
                    }
                    // check if it's synced
                    if (syncManager.isSynced(finalMediaId)) {
                        syncManager.update(finalMediaId, response, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } else if (mediaId.startsWith("__VIDEO_ID__") || mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            NetworkClient.getInstance(context).requestVideo(id, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (callback != null) {
                        callback.onReady(createQueueItemFromJSON(id, response, 0, null, null));
                    }
                    // check if it's synced
                    if (syncManager.isSynced(finalMediaId)) {
                        syncManager.update(finalMediaId, response, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        }
    }

    /**
     * Builds an album listing from local data with no network request, so the callback runs before
     * the method returns. Example: "prefix/42|7" gives parent "prefix/42" and album id "42"; a
     * parent with no "/" throws ArrayIndexOutOfBoundsException.
     */
    void getMyAlbumById(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback){
        final String parentMediaId = mediaId.split("\\|")[0];
        final String albumId = parentMediaId.split("/")[1];
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Read on every call with default false and passed unchanged to getAlbum.
        Boolean just_synced = sharedPref.getBoolean("pref_key_show_just_synced", false);
        List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
        MyMusicManager myMusicManager = MyMusicManager.getInstance(context);
        List<MyMusicItem> tracks = myMusicManager.getAlbum(albumId, just_synced);
        // Each returned track becomes one playable child; an empty album yields an empty list.
        for (final MyMusicItem track : tracks) {
            // Child ids take the "parent|item id" form, as in getAlbumById.
            mMediaDescriptionBuilder.setMediaId(parentMediaId + "|" + track.itemId);
            // Title and subtitle come from the album fields of each track, so every row shows the
            // album name and album artist.
            mMediaDescriptionBuilder.setTitle(track.albumName);
            mMediaDescriptionBuilder.setSubtitle(track.albumArtist);
            mMediaDescriptionBuilder.setIconUri(Uri.parse(track.thumbnailUrl));
            // Media URI and extras are cleared explicitly because the shared builder would
            // otherwise keep the previous item's values.
            mMediaDescriptionBuilder.setMediaUri(null);
            mMediaDescriptionBuilder.setExtras(null);
            mediaItems.add(new MediaBrowserCompat.MediaItem(
                    mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
        }
        callback.onReady(mediaItems);
    }

    /**
     * Lists the tracks of a remote album by requesting the mp3 whose id is the second "/" segment
     * of the parent and reading its album_tracks array.
     */
    void getAlbumById(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        final String parentMediaId = mediaId.split("\\|")[0];
        final String id = parentMediaId.split("/")[1];
        NetworkClient.getInstance(context).requestMp3(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                JSONArray albumTracks = response.optJSONArray("album_tracks");
                // Relies on the response carrying an album_tracks array, since optJSONArray gives
                // null when the key is missing.
                for (int i = 0; i < albumTracks.length(); i++) {
                    // Child id is parent, "|" and track id, e.g. "__ALBUM_ID__/42|7"; the sync
                    // lookups below use this same id.
                    String mediaId = parentMediaId + "|" + albumTracks.optJSONObject(i).optString("id");
                    mMediaDescriptionBuilder.setMediaId(mediaId);
                    // Title is the artist and subtitle the song, the same layout the playlist rows
                    // use.
                    mMediaDescriptionBuilder.setTitle(albumTracks.optJSONObject(i).optString("artist"));
                    mMediaDescriptionBuilder.setSubtitle(albumTracks.optJSONObject(i).optString("song"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(albumTracks.optJSONObject(i).optString("thumbnail")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    // put a bundle with extra info on the media description
                    Bundle bundle = new Bundle();
                    // album id
                    bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + albumTracks.optJSONObject(i).optJSONObject("album").optString("id"));
                    // album artist
                    bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ARTIST", albumTracks.optJSONObject(i).optJSONObject("album").optString("artist"));
                    // album name
                    bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_NAME", albumTracks.optJSONObject(i).optJSONObject("album").optString("album"));
                    // album art uri
                    bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", albumTracks.optJSONObject(i).optString("photo"));
                    // artist name
                    bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", albumTracks.optJSONObject(i).optString("artist"));
                    // share text
                    bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", null != albumTracks.optJSONObject(i).optString("share_link") ? albumTracks.optJSONObject(i).optString("share_link") : "");
                    // sync status
                    int syncStatus = SyncManager.getInstance(context).getSyncStatus(mediaId);
                    // Only status 2 triggers the artwork swap below; any other value keeps the
                    // remote URIs.
                    bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus);

                    // replace album art uri and album art (thumbnail) uri if already synced
                    if(syncStatus == 2) {
                        // On status 2, SyncManager is expected to hold an entry for this id, whose
                        // local URIs are read.
                        SyncManager.SyncItem item = SyncManager.getInstance(context).get(mediaId);
                        // Putting the same key again replaces the remote ATTR_ALBUM_ART_URI stored
                        // above, and the icon set earlier is overridden by the local thumbnail.
                        bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", item.localPhotoUri);
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(item.localThumbnailUri));
                    }
                    // Extras go on last so the bundle already holds the sync status and any local
                    // art URI.
                    mMediaDescriptionBuilder.setExtras(bundle);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(
                            mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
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
     * Lists a podcast show: first a header item with id "metadata" built from the show itself,
     * then one playable item per entry in the podcasts array.
     */
    void getPodcastShowById(String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        final String parentMediaId = mediaId.split("\\|")[0];
        final String id = parentMediaId.split("/")[1];
        NetworkClient.getInstance(context).requestPodcastShow(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                JSONArray podcastEpisodes = response.optJSONArray("podcasts");
                // Header fields are reset first; its extras stay null unless the show is
                // followable.
                mMediaDescriptionBuilder.setMediaId("metadata");
                mMediaDescriptionBuilder.setTitle(response.optString("title"));
                mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optString("photo")));
                mMediaDescriptionBuilder.setSubtitle(null);
                mMediaDescriptionBuilder.setMediaUri(null);
                mMediaDescriptionBuilder.setExtras(null);

                // Add show metadata
                JSONObject podcastFollowers = response.optJSONObject("followers");
                // Relies on a followers object in the response; its show flag decides whether
                // follow data is attached to the header.
                boolean isFollowable = podcastFollowers.optBoolean("show");
                if(isFollowable) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("com.bribevan.androidradio.ATTR_PODCAST_SHOW_META", true);
                    bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS", podcastFollowers.optString("count"));
                    bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT", podcastFollowers.optString("plays"));
                    bundle.putBoolean("com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING", podcastFollowers.optBoolean("following"));
                    // The show id is copied from the first episode's show_permlink, so a show with
                    // no episodes gets no ATTR_PODCAST_ID.
                    if(podcastEpisodes.length() > 0) {
                        bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_ID", podcastEpisodes.optJSONObject(0).optString("show_permlink"));
                    }
                    mMediaDescriptionBuilder.setExtras(bundle);
                }

                // The header is always the first list entry, even when the show has no episodes.
                mediaItems.add(new MediaBrowserCompat.MediaItem(
                        mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

                for (int i = 0; i < podcastEpisodes.length(); i++) {
                    // Episode ids follow the parent|id form, e.g. "parent/5|12"; the subtitle set
                    // below is the episode date.
                    String mediaId = parentMediaId + "|" + podcastEpisodes.optJSONObject(i).optString("id");
                    mMediaDescriptionBuilder.setMediaId(mediaId);
                    mMediaDescriptionBuilder.setTitle(podcastEpisodes.optJSONObject(i).optString("title"));
                    mMediaDescriptionBuilder.setSubtitle(podcastEpisodes.optJSONObject(i).optString("date"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(podcastEpisodes.optJSONObject(i).optString("thumbnail")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    // put a bundle with extra info on the media description
                    Bundle bundle = new Bundle();

                    // show title
                    bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE", response.optString("title"));
                    // podcast permlink
                    bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", podcastEpisodes.optJSONObject(i).optString("show_permlink"));
                    // show album art uri
                    bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_ALBUM_ART_URI", response.optString("photo"));
                    // album art uri
                    bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", podcastEpisodes.optJSONObject(i).optString("photo"));
                    // share text
                    bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", null != podcastEpisodes.optJSONObject(i).optString("share_link") ? podcastEpisodes.optJSONObject(i).optString("share_link") : "");
                    // sync status
                    int syncStatus = SyncManager.getInstance(context).getSyncStatus(mediaId);
                    // Same rule as the album listing: status 2 swaps both the album art URI and
                    // the icon for the synced local files.
                    bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus);

                    // replace album art uri and album art (thumbnail) uri if already synced
                    if(syncStatus == 2) {
                        SyncManager.SyncItem item = SyncManager.getInstance(context).get(mediaId);
                        bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", item.localPhotoUri);
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(item.localThumbnailUri));
                    }
                    // Extras are always replaced here, so the header's bundle does not carry over
                    // to episodes.
                    mMediaDescriptionBuilder.setExtras(bundle);
                    mediaItems.add(new MediaBrowserCompat.MediaItem(
                            mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }
                // Delivered once with header plus episodes.
                callback.onReady(mediaItems);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Lists a remote playlist: a "metadata" header holding playlist-level extras, then one item
     * per track, or a single "ERROR" item when the response has no items array.
     */
    void getMp3PlaylistById(final String mediaId, final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        final String parentMediaId = mediaId.split("\\|")[0];
        final String id = parentMediaId.split("/")[1];
        NetworkClient.getInstance(context).requestMp3PlaylistWithItems(id, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray playlistTracks = response.optJSONArray("items");
                // A missing items array takes the else branch instead of failing in the loop.
                if (playlistTracks != null) {
                    List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                    mMediaDescriptionBuilder.setMediaId("metadata");
                    mMediaDescriptionBuilder.setTitle(response.optString("title"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(response.optString("photo")));
                    mMediaDescriptionBuilder.setSubtitle(null);
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle bundleMeta = new Bundle();
                    // Header extras copy playlist fields straight from the response; optString and
                    // optBoolean fall back to empty text or false when a key is absent.
                    bundleMeta.putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.optString("followers"));
                    bundleMeta.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", response.optString("share_link"));
                    bundleMeta.putString("com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR", response.optString("bg_color"));
                    bundleMeta.putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_MINE", response.optBoolean("myplaylist"));
                    bundleMeta.putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC", response.optBoolean("public"));
                    bundleMeta.putString("com.bribevan.androidradio.ATTR_PLAYLIST_BY", response.optString("created_by"));
                    // Stores the full mediaId parameter, including any "|child" part, whereas each
                    // track's ATTR_PLAYLIST_MEDIA_ID below holds only the parent.
                    bundleMeta.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ID", mediaId);
                    mMediaDescriptionBuilder.setExtras(bundleMeta);

                    mediaItems.add(new MediaBrowserCompat.MediaItem(
                            mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

                    for (int i = 0; i < playlistTracks.length(); i++) {
                        // This local mediaId shadows the parameter inside the loop, so the sync
                        // lookups below use the track id, e.g. "__MP3_PLAYLIST_ID__/9|55".
                        String mediaId = parentMediaId + "|" + playlistTracks.optJSONObject(i).optString("id");
                        mMediaDescriptionBuilder.setMediaId(mediaId);
                        mMediaDescriptionBuilder.setTitle(playlistTracks.optJSONObject(i).optString("artist"));
                        mMediaDescriptionBuilder.setSubtitle(playlistTracks.optJSONObject(i).optString("song"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(playlistTracks.optJSONObject(i).optString("thumbnail")));
                        // Each track bundle below repeats the playlist name, followers, art,
                        // following flag and share link, so every row carries its playlist
                        // context.
                        mMediaDescriptionBuilder.setMediaUri(null);

                        // put a bundle with extra info on the media description
                        Bundle bundle = new Bundle();
                        // playlist item id
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", playlistTracks.optJSONObject(i).optString("item"));
                        // album art uri
                        bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", playlistTracks.optJSONObject(i).optString("photo"));
                        // artist name
                        bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", playlistTracks.optJSONObject(i).optString("artist"));
                        // share text
                        bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", null != playlistTracks.optJSONObject(i).optString("share_link") ? playlistTracks.optJSONObject(i).optString("share_link") : "");
                        // playlist media id
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_MEDIA_ID", parentMediaId);
                        // playlist name
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", response.optString("title"));
                        // playlist followers
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS", response.optString("followers"));
                        // playlist album art uri
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", response.optString("photo"));
                        // playlist following
                        bundle.putBoolean("com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING", response.optBoolean("following"));
                        // playlist share link
                        bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT", response.optString("share_link"));
                        // sync status
                        int syncStatus = SyncManager.getInstance(context).getSyncStatus(mediaId);
                        bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus);

                        // replace album art (thumbnail) uri if already synced
                        if(syncStatus == 2) {
                            SyncManager.SyncItem item = SyncManager.getInstance(context).get(mediaId);
                            // Only the icon switches to the local thumbnail; the bundle's
                            // ATTR_ALBUM_ART_URI keeps the remote photo, unlike the album and
                            // podcast listings.
                            mMediaDescriptionBuilder.setIconUri(Uri.parse(item.localThumbnailUri));
                        }

                        mMediaDescriptionBuilder.setExtras(bundle);
                        mediaItems.add(new MediaBrowserCompat.MediaItem(
                                mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    }
                    callback.onReady(mediaItems);
                } else {
                    List<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<MediaBrowserCompat.MediaItem>();
                    // Marker result: a one-item list whose id is "ERROR", delivered through the
                    // same callback as a normal listing.
                    mMediaDescriptionBuilder.setMediaId("ERROR");
                    mediaItems.add(new MediaBrowserCompat.MediaItem(
                            mMediaDescriptionBuilder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                    callback.onReady(mediaItems);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

}
