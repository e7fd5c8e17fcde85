/*
 * Turns saved item JSON into media-session queue items, parses media ids of the form
 * "section/playlist|item", matches a text query to an MP3 playlist id, sorts browse and queue
 * lists, and converts a playing queue into Cast queue items. Queue items are built with one shared
 * description builder, so each call overwrites every field it sets before building. The network
 * lookup and both sorters read the shared context field, which must be non-null before they run.
 * Metadata creation is handed to a background task that delivers its result through the Callback
 * interface.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Shared by every call to createQueueItemFromMyMusicItem; each call sets the media id, URI,
     * title, subtitle, icon and extras again, so none of those values carry over from one item to
     * the next.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Bundles the arguments of createMediaMetadata into one object so they can be passed as a
     * single parameter to the background task.
     */
    private class AppMediaInfo {
        String mediaId;
        long duration;
        String playlistName;
        String playListIcon;
        boolean partial;

        AppMediaInfo(String mediaId, long duration, String playlistName, String playListIcon, boolean partial) {
            this.mediaId = mediaId;
            this.duration = duration;
            this.playlistName = playlistName;
            this.playListIcon = playListIcon;
            this.playListIcon = playListIcon;
            this.partial = partial;
        }
    }


    /**
     * The item's media id is the playlist id plus "|" plus the JSON item id, which makes
     * isLeafItem true for it. For example, playlist "__MP3_PLAYLIST_ID__/topweek" and item "42"
     * give "__MP3_PLAYLIST_ID__/topweek|42".
     */
    private MediaSessionCompat.QueueItem createQueueItemFromMyMusicItem(String playlistId, MyMusicItem myMusicItem, int queueId) throws JSONException {
        JSONObject radioItemJSONObject = new JSONObject(myMusicItem.json);
        // The outer object supplies "updated_at" for sorting, and the nested "item" object holds
        // the track fields read below.
        JSONObject JSONObject = new JSONObject(myMusicItem.json).optJSONObject("item");

        mMediaDescriptionBuilder.setMediaId(playlistId + "|" + JSONObject.optString("id"));
        mMediaDescriptionBuilder.setMediaUri(Uri.parse(JSONObject.optString("link")));
        // Podcasts show the episode title over its date. Every other type puts the artist in the
        // title and the song in the subtitle, which is why createCastQueueFromPlayingQueue swaps
        // them back for Cast.
        if (myMusicItem.type.equals("podcast")) {
            mMediaDescriptionBuilder.setTitle(JSONObject.optString("title"));
            mMediaDescriptionBuilder.setSubtitle(JSONObject.optString("date"));
        } else {
            mMediaDescriptionBuilder.setTitle(JSONObject.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(JSONObject.optString("song"));
        }
        // Videos use the player photo as their icon, and every other type uses the thumbnail.
        if (myMusicItem.type.equals("video")) {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(JSONObject.optString("photo_player")));

        } else {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(JSONObject.optString("thumbnail")));
        }

        Bundle extras = new Bundle();
        extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", JSONObject.optString("photo"));
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", JSONObject.optString("photo"));
        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", JSONObject.optString("artist"));
        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", JSONObject.optString("artist"));
        extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", radioItemJSONObject.optString("updated_at"));
        extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", JSONObject.optString("show_permlink"));
        extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", JSONObject.optString("link"));

        // Share text is stored only for the "mp3", "video" and "podcast" item types. Any other
        // type gets no share-text extra.
        if (JSONObject.optString("type").equals("mp3")) {
            String shareLink = JSONObject.optString("share_link") != null ? JSONObject.optString("share_link") : "";
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);
        } else if (JSONObject.optString("type").equals("video")) {
            String shareLink = JSONObject.optString("share_link") != null ? JSONObject.optString("share_link") : "";
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);
        } else if (JSONObject.optString("type").equals("podcast")) {
            String shareLink = JSONObject.optString("share_link") != null ? JSONObject.optString("share_link") : "";
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink);
        }
        mMediaDescriptionBuilder.setExtras(extras);
        MediaDescriptionCompat songDesc = mMediaDescriptionBuilder.build();
        return new MediaSessionCompat.QueueItem(songDesc, queueId);
    }

    /**
     * A "|" separates the playlist part of a media id from the item id, so any id that contains
     * one is treated as a playable item rather than a browsable node.
     */
    public static boolean isLeafItem(String mediaId) {
        return mediaId.contains(Character.toString('|'));
    }


    /**
     * For "a/b|c" the split on "|" gives two parts, so "c" is returned. A non-leaf id such as
     * "a/b" returns the second "/" segment, "b". The id is recorded in Crashlytics before
     * splitting, so it shows up in crash reports if a malformed leaf id throws.
     */
    public static String getItemIdFromMediaId(String mediaId) {
        if (isLeafItem(mediaId)) {
            Crashlytics.setString("getItemIdFromMediaId", mediaId);
            return mediaId.split("\\|").length == 2 ? mediaId.split("\\|")[1] : mediaId.split("/")[1];
        } else {
            return mediaId.split("/")[1];
        }
    }

    /**
     * Returns the second "/" segment: for "root/music/x" that is "music".
     */
    String getSection(String music) {
        return music.split(Character.toString('/'))[1];
    }

    /**
     * Drops the item part first, then takes the second "/" segment: for
     * "__MP3_PLAYLIST_ID__/chill|9" the result is "chill".
     */
    String getPlaylistIdFromMediaId(String mediaId) {
        return mediaId.split("\\|")[0].split("/")[1];
    }

    private Context context;

    public interface Callback<T> {
        public void onReady(T object);
    }

    /**
     * The result arrives asynchronously in onReady from the Volley response listener, and is a
     * media id of the form "__MP3_PLAYLIST_ID__/<id>".
     */
    void findMp3Playlist(final String query, Callback<String> onReady) {

        NetworkClient.getInstance(context).requestPlaylists(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject playlistsResponse) {

                Log.d("MediaProvider", "Finding MP3 playlist from query; query: " + query.toLowerCase());

                // The query is lowercased and split on hyphens or whitespace, so "top-weekly"
                // becomes ["top", "weekly"]. Playlist titles are split on spaces only.
                List<String> queryArray = new ArrayList<>(Arrays.asList(query.toLowerCase().split("[-\\s]")));

                // Check if the user defines the query as "top".
                int topIndex = queryArray.indexOf("top");
                // Any query containing the word "top" returns one of the three fixed top lists
                // without looking at the playlist data.
                if (topIndex >= 0) {
                    String playlist;

                    // "month"/"monthly" picks the monthly top list, "week"/"weekly" the weekly one,
                    // anything else the all-time one.
                    if (queryArray.indexOf("month") >= 0 || queryArray.indexOf("monthly") >= 0)
                        playlist = "__MP3_PLAYLIST_ID__/topmonth";
                    else if (queryArray.indexOf("week") >= 0 || queryArray.indexOf("weekly") >= 0)
                        playlist = "__MP3_PLAYLIST_ID__/topweek";
                    else
                        playlist = "__MP3_PLAYLIST_ID__/topalltime";

                    onReady.onReady(playlist);
                    return;
                }

                // The disjunction of two word lists holds the words that are not shared between them:
                //  A = ["2","3","4"]
                //  B = ["2","3","6"]
                //  disjunction(A, B) = ["4","6"] -> 2
                // The playlist whose title gives the smallest disjunction with the query wins.

                JSONObject mp3Playlists = playlistsResponse.optJSONObject("mp3s");
                JSONArray playlistsJSONArray = mp3Playlists.optJSONArray("categories");

                // Only a strictly smaller disjunction replaces the current best, so on a tie the
                // playlist listed first is kept.
                int minDifference = Integer.MAX_VALUE;
                // If no playlist is found, default to the monthly top list.
                String playlist = "__MP3_PLAYLIST_ID__/topmonth";

                for (int i = 0; i < playlistsJSONArray.length(); i++) {

                    JSONObject playlistObject = playlistsJSONArray.optJSONObject(i);
                    JSONArray individualPlaylistsJSONArray = playlistObject.optJSONArray("playlists");

                    for (int j = 0; j < individualPlaylistsJSONArray.length(); j++) {

                        JSONObject individualPlaylistJsonObject = individualPlaylistsJSONArray.optJSONObject(j);
                        String playlistName = individualPlaylistJsonObject.optString("title");
                        String playlistId = individualPlaylistJsonObject.optString("id");


                        List<String> playlistNameArray = new ArrayList<>(Arrays.asList(playlistName.toLowerCase().split(" ")));
                        // For the query "chill hits", the title "Chill Vibes" gives {hits, vibes}
                        // (size 2), while "Chill Hits Mix" gives {mix} (size 1) and wins.
                        Collection<String> difference = CollectionUtils.disjunction(queryArray, playlistNameArray);

                        Log.d("MediaProvider", "Playlist name: " + playlistName + "; disjunction size: " + difference.size());

                        // Choose the playlist with the most matching words.
                        if (difference.size() < minDifference) {
                            Log.d("MediaProvider", "Found closer match");
                            playlist = "__MP3_PLAYLIST_ID__/" + playlistId;
                            minDifference = difference.size();
                        }
                    }
                }

                onReady.onReady(playlist);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    /**
     * Create a MediaMetadata object from the mediaId on a background task.
     *
     * @param mediaId        The `mediaId` is unique for every track.
     * @param duration
     * @param playlistName
     * @param playlistIcon
     * @param partialQueue
     * @param onMetadataInfo
     */
    void createMediaMetadata(String mediaId, long duration, String playlistName, String playlistIcon, boolean partialQueue, Callback<MediaMetadataCompat> onMetadataInfo) {
        // The task receives the onMetadataInfo callback and delivers its metadata through it, not
        // through a return value.
        CreateMediaMetadataTask task = new CreateMediaMetadataTask(onMetadataInfo);
        task.execute(new AppMediaInfo(mediaId, duration, playlistName, playlistIcon, partialQueue));
    }

    /**
     * Returns the position of mediaId in the queue, or -1 if the queue is null, empty or does not
     * match.
     */
    int getMusicIndexOnQueue(List<MediaSessionCompat.QueueItem> queue, String mediaId) {

        if (queue == null || queue.size() == 0)
            return -1;

        // A non-leaf id matches only if the queue came from that node. In that case playback
        // starts at index 0.
        if (!isLeafItem(mediaId)) {
            if (queue.get(0).getDescription().getMediaId().startsWith(mediaId)) {
                return 0;
            } else {
                return -1;
            }
        } else {
            // The part before "|" must prefix the first queue item's id, showing that the queue
            // was built from the same playlist. The exception is ids starting with "NEW_QUEUE".
            String queueidString = mediaId.split("\\|")[0];
            if (queue.get(0).getDescription().getMediaId().startsWith(queueidString) || mediaId.startsWith("NEW_QUEUE")) {
                if (mediaId.startsWith("NEW_QUEUE")) {
                    // For "NEW_QUEUE|shows/ep7", the permlink is "shows/ep7". It has no "|", so
                    // getItemIdFromMediaId returns "ep7", and the exact id searched for becomes
                    // "shows/ep7|ep7".
                    String permlink = mediaId.split("\\|")[1];
                    String itemId = getItemIdFromMediaId(permlink);
                    mediaId = permlink + "|" + itemId;
                }

                // A linear scan for an exact id match. If the prefix matched but the item is
                // absent, the method falls through and returns -1.
                for (int i = 0; i < queue.size(); i++) {
                    if (queue.get(i).getDescription().getMediaId().equals(mediaId))
                        return i;
                }
            } else {
                return -1;
            }
        }

        return -1;
    }

    /**
     * Type 4 sorts by title ascending before the preference is read. For the other types, the
     * order depends on the "pref_key_sort_option" value, which is read from default
     * SharedPreferences on every comparison.
     */
    public void sortMediaItems(List<MediaBrowserCompat.MediaItem> list, final int type) {
        Collections.sort(list, new Comparator<MediaBrowserCompat.MediaItem>() {
            @Override
            public int compare(MediaBrowserCompat.MediaItem mediaItem, MediaBrowserCompat.MediaItem mediaItem1) {
                String title1 = mediaItem.getDescription().getTitle().toString();
                String title2 = mediaItem1.getDescription().getTitle().toString();

                // sort alphabetically
                if (type == 4) {
                    return title1.compareTo(title2);
                }

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                int sortOption = sharedPreferences.getInt("pref_key_sort_option", 0);

                String subTitle1 = mediaItem.getDescription().getSubtitle().toString();
                String subTitle2 = mediaItem1.getDescription().getSubtitle().toString();

                // A non-zero sort option turns on newest-first ordering only for types 0, 1, 2, 5
                // and 6. With option 0, those types fall through to the artist sort in the final
                // branch.
                if (sortOption != 0 && (type == 0 || type == 1 || type == 2 || type == 5 || type == 6)) {
                    // newest first
                    String extraString1 = mediaItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT");
                    String extraString2 = mediaItem1.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT");
                    // The arguments are reversed to get descending order. The updated_at values
                    // are compared as strings, so the order is lexicographic. The subtitle and
                    // title tie-breakers below are also descending.
                    int compare = extraString2.compareTo(extraString1);
                    if (compare == 0) {
                        compare = subTitle2.compareTo(subTitle1);
                        if (compare == 0) {
                            compare = title2.compareTo(title1);
                        }
                    }
                    return compare;
                } else if (type == 3 || type == 7) {
                    // sort alphabetically
                    int compare = title1.compareTo(title2);
                    // If title is the same try sorting by subtitle
                    if (compare == 0) {
                        compare = subTitle1.compareTo(subTitle2);
                    }
                    return compare;
                } else {
                    // sort based on Artist
                    int compare = subTitle1.compareTo(subTitle2);
                    // If subtitle is the same try sorting by title
                    if (compare == 0) {
                        compare = title1.compareTo(title2);
                    }
                    return compare;
                }
            }
        });
    }

    /**
     * Type 2 orders by title first, and every other type orders by subtitle first. Unlike
     * sortMediaItems, the sort option applies to every type, and ties after the newest-first
     * comparison are broken in ascending order.
     */
    private void sortQueueItems(List<MediaSessionCompat.QueueItem> queue, final int type) {
        Collections.sort(queue, new Comparator<MediaSessionCompat.QueueItem>() {
            @Override
            public int compare(MediaSessionCompat.QueueItem queueItem, MediaSessionCompat.QueueItem queueItem1) {
                String title1 = queueItem.getDescription().getTitle().toString();
                String title2 = queueItem1.getDescription().getTitle().toString();

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                int sortOption = sharedPreferences.getInt("pref_key_sort_option", 0);

                String subTitle1 = queueItem.getDescription().getSubtitle().toString();
                String subTitle2 = queueItem1.getDescription().getSubtitle().toString();

                if (sortOption != 0) {
                    // newest first
                    String extraString1 = queueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT");
                    String extraString2 = queueItem1.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT");
                    // Descending by the updated_at string, so the newest item comes first when
                    // these strings sort in time order.
                    int compare = extraString2.compareTo(extraString1);
                    if (compare == 0) {
                        if (type != 2) {
                            compare = subTitle1.compareTo(subTitle2);
                            if (compare == 0) {
                                compare = title1.compareTo(title2);
                            }
                        } else {
                            compare = title1.compareTo(title2);
                            if (compare == 0) {
                                compare = subTitle1.compareTo(subTitle2);
                            }
                        }
                    }
                    return compare;
                } else {
                    if (type != 2) {
                        // sort based on Artist
                        int compare = subTitle1.compareTo(subTitle2);
                        // If subtitle is the same try sorting by title
                        if (compare == 0) {
                            compare = title1.compareTo(title2);
                        }
                        return compare;
                    } else {
                        // sort alphabetically
                        int compare = title1.compareTo(title2);
                        // If title is the same try sorting by subtitle
                        if (compare == 0) {
                            compare = subTitle1.compareTo(subTitle2);
                        }
                        return compare;
                    }
                }
            }
        });
    }

    /**
     * Builds one Cast queue item per playing-queue item, in the same order. Each gets buffered
     * stream type and a content type derived from its media URI by getMimeType.
     */
    public MediaQueueItem[] createCastQueueFromPlayingQueue(List<MediaSessionCompat.QueueItem> playingQueue, int indexInQueue) {
        MediaQueueItem[] castQueue;

        List<MediaQueueItem> tempQueue = new ArrayList<>();

        for (MediaSessionCompat.QueueItem queueItem : playingQueue) {
            MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
            // The session title holds the artist and the subtitle holds the song (or the date, for
            // podcasts), so they are swapped into Cast's title and artist keys.
            metadata.putString(MediaMetadata.KEY_TITLE, queueItem.getDescription().getSubtitle().toString());
            metadata.putString(MediaMetadata.KEY_ARTIST, queueItem.getDescription().getTitle().toString());
            // The session media id and the playlist name and art are copied into custom metadata
            // keys so a Cast item can be traced back to its session item.
            metadata.putString("com.bribevan.androidradio.ATTR_MEDIA_ID", queueItem.getDescription().getMediaId());
            metadata.addImage(new WebImage(Uri.parse(queueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI"))));
            metadata.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", queueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME"));
            metadata.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", queueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"));

            // Cast streams from the link stored in extras when the queue item was created, not
            // from the description's media URI.
            String mediaUri = queueItem.getDescription().getExtras().getString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI");

            MediaInfo mediaInfo = new MediaInfo.Builder(mediaUri)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setContentType(getMimeType(mediaUri))
                    .setMetadata(metadata)
                    .build();

            tempQueue.add(new MediaQueueItem.Builder(mediaInfo).build());
        }

        // An array sized to the list is passed so toArray fills it directly. An empty playing
        // queue yields an empty array.
        castQueue = tempQueue.toArray(new MediaQueueItem[tempQueue.size()]);

        return castQueue;
    }

}
