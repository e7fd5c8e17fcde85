/*
 * Connects a media-browser UI to a remote service. It turns JSON lists of liked MP3s and videos
 * into playable MediaBrowserCompat items, and it sends like, dislike, follow, unfollow, reorder
 * and remove requests. Every operation hands its listeners to the object from
 * NetworkClient.getInstance and returns at once, so results arrive later through the Callback,
 * often along with a Toast. Media IDs link the methods: the list builders create IDs of the form
 * prefix|id, and the voting and playlist methods later parse such IDs by prefix, by the '|'
 * separator and by '/' segments. Vote responses are written into SyncManager, which the list
 * builders read to choose each item's sync status and icon.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Every method below reads this to reach NetworkClient and SyncManager and to show toasts.
     */
    private Context context;

    /**
     * One builder is reused for every item in both getLikedMp3s and getLikedVideos. Each setter
     * overwrites the value left by the previous item, so a field set only for some items would
     * carry over into later ones. build() produces a separate description from the current values
     * each time.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Single-method hook for every asynchronous result. T is the item list for the browse methods
     * and Boolean for votes and follows. The playlist edit methods use it raw and pass null.
     */
    public interface Callback<T> {
        void onReady(T res);
    }

    /**
     * Fetches the liked MP3s and turns each entry into a playable MediaItem with like, dislike,
     * artist, share and sync extras. The callback runs when a response arrives; on a network
     * error it receives an empty list.
     */
    void getLikedMp3s(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        // One of the two listeners later calls the callback, with either the mapped list or an
        // empty one.
        NetworkClient.getInstance(context).requestLikedMp3s(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A fresh list per response, so each callback gets its own items. For an empty
                // JSON array the loop does not run and an empty list is delivered, just as on
                // error.
                List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    // Joins the liked-MP3 section prefix and the server id with '|'; for example,
                    // id 17 gives __PLAYLISTS_MP3_SECTION_LIKED_MP3S__|17. likeItem and
                    // dislikeItem match this prefix in their MP3 branch. optString returns an
                    // empty string for a missing key, so an entry with no id still gets an ID that
                    // ends in '|'.
                    String newMediaId = "__PLAYLISTS_MP3_SECTION_LIKED_MP3S__" + "|" +
                            response.optJSONObject(i).optString("id");

                    // Set media ID so app can recognize interested media on browse requests.
                    mMediaDescriptionBuilder.setMediaId(newMediaId);
                    // The artist is used as the title and the song as the subtitle; the artist is
                    // also copied into the extras below.
                    mMediaDescriptionBuilder.setTitle(response.optJSONObject(i).optString("artist"));
                    mMediaDescriptionBuilder.setSubtitle(response.optJSONObject(i).optString("song"));
                    // Default icon from the remote thumbnail URL. It is set before the sync check,
                    // which may replace it, so this order has to stay.
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(
                            response.optJSONObject(i).optString("thumbnail")));
                    // Cleared for each item so the shared builder carries no media URI from an
                    // earlier build.
                    mMediaDescriptionBuilder.setMediaUri(null);

                    // Counts are stored as the strings optString returns, so a missing likes field
                    // yields an empty string rather than 0.
                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT",
                            response.optJSONObject(i).optString("likes"));
                    extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT",
                            response.optJSONObject(i).optString("dislikes"));
                    extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME",
                            response.optJSONObject(i).optString("artist"));
                    extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT",
                            response.optJSONObject(i).optString("share_link") != null ?
                                    response.optJSONObject(i).optString("share_link") : "");
                    // Looked up by the full prefix|id media ID built above, so a status is only
                    // found when SyncManager holds an entry under that exact ID.
                    int syncStatus = SyncManager.getInstance(context).getSyncStatus(newMediaId);
                    extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus);

                    // Synced items use the locally stored thumbnail
                    if (syncStatus == 2) {
                        SyncManager.SyncItem syncItem =
                                SyncManager.getInstance(context).get(newMediaId);
                        // Only the icon changes; the title, subtitle and extras still come from
                        // the server response.
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                    }

                    // Attached after the sync status is added, so the status travels with the item
                    // to the browser client.
                    mMediaDescriptionBuilder.setExtras(extras);

                    MediaDescriptionCompat description = mMediaDescriptionBuilder.build();

                    // Each entry is marked FLAG_PLAYABLE only, not browsable, so the client treats
                    // it as something to play rather than a folder with children.
                    results.add(new MediaBrowserCompat.MediaItem(
                            description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }

                // Called once, after all entries are mapped, so the caller receives the whole list
                // at once.
                callback.onReady(results);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error itself is dropped, so the caller cannot tell a failed request from an
                // account with no liked MP3s; both give an empty list.
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }

    /**
     * Fetches the liked videos and maps them the same way as getLikedMp3s. The callback runs when
     * a response arrives; on a network error it receives an empty list.
     */
    void getLikedVideos(final Callback<List<MediaBrowserCompat.MediaItem>> callback) {
        // Same flow as getLikedMp3s. The differences are the liked-videos prefix in the ID and the
        // icon, which comes from the photo field instead of thumbnail.
        NetworkClient.getInstance(context).requestLikedVideos(new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<MediaBrowserCompat.MediaItem> results = new ArrayList<>();

                for (int i = 0; i < response.length(); i++) {
                    // For example, id 9 gives __PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__|9, which
                    // likeItem and dislikeItem route to their video branch.
                    String newMediaId = "__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__" + "|" +
                            response.optJSONObject(i).optString("id");

                    // Set media ID so app can recognize interested media on browse requests.
                    mMediaDescriptionBuilder.setMediaId(newMediaId);
                    mMediaDescriptionBuilder.setTitle(response.optJSONObject(i).optString("artist"));
                    mMediaDescriptionBuilder.setSubtitle(response.optJSONObject(i).optString("song"));
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(
                            response.optJSONObject(i).optString("photo")));
                    mMediaDescriptionBuilder.setMediaUri(null);

                    Bundle extras = new Bundle();
                    extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT",
                            response.optJSONObject(i).optString("likes"));
                    extras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT",
                            response.optJSONObject(i).optString("dislikes"));
                    extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME",
                            response.optJSONObject(i).optString("artist"));
                    extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT",
                            response.optJSONObject(i).optString("share_link") != null ?
                                    response.optJSONObject(i).optString("share_link") : "");
                    int syncStatus = SyncManager.getInstance(context).getSyncStatus(newMediaId);
                    extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", syncStatus);

                    // Synced items use the locally stored thumbnail
                    if (syncStatus == 2) {
                        SyncManager.SyncItem syncItem =
                                SyncManager.getInstance(context).get(newMediaId);
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                    }

                    mMediaDescriptionBuilder.setExtras(extras);

                    MediaDescriptionCompat description = mMediaDescriptionBuilder.build();

                    results.add(new MediaBrowserCompat.MediaItem(
                            description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
                }

                callback.onReady(results);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with MP3s, an empty list stands for both a failed request and an empty
                // response.
                callback.onReady(new ArrayList<MediaBrowserCompat.MediaItem>());
            }
        });

    }

    /**
     * Sends a like vote, choosing the endpoint by media ID prefix: MP3-type, video-type,
     * podcast-type or radio. The vote value here is "5"; dislikeItem passes "1" through the same
     * branches. The callback runs only when a response arrives and receives the server's success
     * flag. For a null, empty or unmatched ID nothing is sent and the callback is not called.
     */
    void likeItem(final String mediaId, final Callback<Boolean> callback) {

        // This branch is empty, so null and empty IDs skip every later check and nothing is sent.
        // The null test must come first, or startsWith below would throw.
        if (mediaId == null || mediaId.isEmpty()) {
        } else if (mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__ALBUM_ID__") ||
                mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/")) {
            // The server-side id is derived by getItemIdFromMediaId, and each branch uses the same
            // call whatever the prefix.
            String itemId = getItemIdFromMediaId(mediaId);
            // Only the item id and vote value go to the server. mediaId is a final parameter so
            // the anonymous listener can capture it for the SyncManager update.
            NetworkClient.getInstance(context).voteMp3(itemId, "5",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // optBoolean yields false when the key is absent, so a response
                            // without a success field shows the failure toast and reports false.
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete the action", Toast.LENGTH_LONG).show();
                            }
                            // Runs before the callback and for every response, successful or not.
                            // It is keyed by the full media ID, the same key getLikedMp3s uses for
                            // its status lookup.
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the callback is not called, so a caller waiting
                            // on it gets no result. This holds for every vote branch in both
                            // likeItem and dislikeItem.
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            // Video-type IDs, including those built by getLikedVideos, go to voteVideo with the
            // same response handling as the MP3 branch.
            String videoId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).voteVideo(videoId, "5",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")) {
            // Podcast episodes, podcast shows and the My Music podcasts section all go to
            // votePodcast.
            String episodeId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).votePodcast(episodeId, "5",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__RADIO__")) {
            // Unlike the other branches, radio votes do not write the response to SyncManager;
            // only the success flag reaches the callback.
            String radioId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).voteRadio(radioId, "5",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Mirror of likeItem: the same prefix groups, endpoints and callback rules, but each vote
     * sends "1" instead of "5". Null, empty and unmatched IDs again send nothing and leave the
     * callback uncalled.
     */
    void dislikeItem(final String mediaId, final Callback<Boolean> callback) {

        if (mediaId == null || mediaId.isEmpty()) {
        } else if (mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__ALBUM_ID__") ||
                mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__PLAYLISTS_MP3_SECTION_LIKED_MP3S__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_SONGS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ARTIST__/") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/")) {
            String itemId = getItemIdFromMediaId(mediaId);
            // MP3-type IDs, including the liked-MP3 section IDs from getLikedMp3s, are sent to
            // voteMp3.
            NetworkClient.getInstance(context).voteMp3(itemId, "1",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__VIDEO_ID__") ||
                mediaId.startsWith("__VIDEO_PLAYLIST_ID__") ||
                mediaId.startsWith("__PLAYLISTS_VIDEO_SECTION_LIKED_VIDEOS__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_VIDEOS__")) {
            String videoId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).voteVideo(videoId, "1",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                mediaId.startsWith("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_PODCASTS__")) {
            String episodeId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).votePodcast(episodeId, "1",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete the action", Toast.LENGTH_LONG).show();
                            }
                            SyncManager.getInstance(context).update(mediaId, response, true);
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (mediaId.startsWith("__RADIO__")) {
            String radioId = getItemIdFromMediaId(mediaId);
            NetworkClient.getInstance(context).voteRadio(radioId, "1",
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            if (!response.optBoolean("success")) {
                                Toast.makeText(context, "Could not complete action", Toast.LENGTH_LONG).show();
                            }
                            // As in likeItem, radio responses are not written to SyncManager.
                            callback.onReady(response.optBoolean("success"));
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Error completing action", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Parses a playlist item ID and sends the new order to the MP3 or video reorder endpoint. For
     * example, "__MP3_PLAYLIST_ID__/42|3" splits on '|' into "__MP3_PLAYLIST_ID__/42", then on '/'
     * into the type "__MP3_PLAYLIST_ID__" and the playlist id "42". The part after '|' is not
     * used. Any other type sends nothing and calls neither callback.
     */
    public void reorderPlaylist(String mediaItemId, String newOrder, final Callback callback, final Callback errorCallback) {
        // The '|' is escaped because String.split takes a regular expression, where a bare '|'
        // matches the empty string and would split between every character.
        String[] splits = mediaItemId.split("\\|");
        String mediaId = splits[0];
        String[] idSplits = mediaId.split("/");
        String playlistType = idSplits[0];
        // The part before '|' must contain a '/'. Without one, idSplits has a single element and
        // this index throws ArrayIndexOutOfBoundsException.
        String playlistId = idSplits[1];

        if ("__MP3_PLAYLIST_ID__".equals(playlistType)) {
            NetworkClient.getInstance(context).reorderMp3Playlist(playlistId, newOrder,
                    new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.d("MediaProvider", "MP3 playlist reordered: " + response);
                    // The response body is only logged, and success reaches the callback as null,
                    // so no field of the server's JSON is checked.
                    callback.onReady(null);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures go to the separate errorCallback, also with null, and the
                    // VolleyError is not passed on.
                    errorCallback.onReady(null);
                }
            });
        } else if ("__VIDEO_PLAYLIST_ID__".equals(playlistType)) {
            NetworkClient.getInstance(context).reorderVideoPlaylist(playlistId, newOrder,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("MediaProvider", "Video playlist reordered: " + response);
                            callback.onReady(null);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            errorCallback.onReady(null);
                        }
                    });
        }
    }

    /**
     * Uses the same ID parsing as reorderPlaylist, with songKey naming the entry to remove. A
     * response shows a toast and calls callback with null, and a network error calls
     * errorCallback with null.
     */
    public void removePlaylistItem(String mediaItemId, String songKey, final Callback callback, final Callback errorCallback) {
        String[] splits = mediaItemId.split("\\|");
        String mediaId = splits[0];
        String[] idSplits = mediaId.split("/");
        String playlistType = idSplits[0];
        String playlistId = idSplits[1];

        if ("__MP3_PLAYLIST_ID__".equals(playlistType)) {
            NetworkClient.getInstance(context).removeMp3PlaylistItem(playlistId, songKey,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("MediaProvider", "MP3 playlist item removed: " + response);
                            // The log and toast run for any response, whatever the JSON contains.
                            Toast.makeText(context, "Removed song from playlist", Toast.LENGTH_LONG).show();
                            callback.onReady(null);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            errorCallback.onReady(null);
                        }
                    });
        } else if ("__VIDEO_PLAYLIST_ID__".equals(playlistType)) {
            NetworkClient.getInstance(context).removeVideoPlaylistItem(playlistId, songKey,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.d("MediaProvider", "Video playlist item removed: " + response);
                            Toast.makeText(context, "Removed video from playlist", Toast.LENGTH_LONG).show();
                            callback.onReady(null);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            errorCallback.onReady(null);
                        }
                    });
        }
    }

    /**
     * Follows the playlist named by the segment after the first '/'; for example,
     * "__MP3_PLAYLIST_ID__/42|3" yields "42". The type prefix is not checked, so MP3 and video
     * playlist IDs reach the same followPlaylist request. A response shows a toast based on
     * success and passes success to the callback; a network error only shows a toast.
     */
    void followPlaylist(String mediaId, final Callback<Boolean> callback) {
        String[] splits = mediaId.split("\\|");
        String realId = splits[0];
        // Throws ArrayIndexOutOfBoundsException when the part before '|' has no '/', as in
        // reorderPlaylist.
        String itemId = realId.split("/")[1];

        NetworkClient.getInstance(context).followPlaylist(itemId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success")) {
                            Toast.makeText(context, "Playlist followed", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Could not follow playlist", Toast.LENGTH_LONG).show();
                        }
                        callback.onReady(response.optBoolean("success"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Error following playlist", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same parsing and callback rules as followPlaylist, sending an unfollow request instead.
     */
    void unfollowPlaylist(String mediaId, final Callback<Boolean> callback) {
        String[] splits = mediaId.split("\\|");
        String realId = splits[0];
        String itemId = realId.split("/")[1];

        NetworkClient.getInstance(context).unfollowPlaylist(itemId,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optBoolean("success")) {
                            Toast.makeText(context, "Playlist unfollowed", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Could not unfollow playlist", Toast.LENGTH_LONG).show();
                        }
                        callback.onReady(response.optBoolean("success"));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "Error unfollowing playlist", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The artist id is URL-encoded as UTF-8 before it reaches NetworkClient; for example, "AC DC"
     * becomes "AC+DC" and '&' becomes "%26". A response shows no toast and only passes success to
     * the callback. A network error shows a toast and the callback is not called.
     */
    public void followArtist(String artistId, final Callback<Boolean> callback) {
        try {
            NetworkClient.getInstance(context).followArtist(URLEncoder.encode(artistId, "UTF-8"), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onReady(response.optBoolean("success"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Error following artist", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is checked and must be caught, but every Java platform
            // supports UTF-8. This path only prints a stack trace and does not call the callback.
            e.printStackTrace();
        }
    }

    /**
     * Same encoding and callback rules as followArtist, for the unfollow request.
     */
    public void unfollowArtist(String artistId, final Callback<Boolean> callback) {
        try {
            NetworkClient.getInstance(context).unfollowArtist(URLEncoder.encode(artistId, "UTF-8"), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    callback.onReady(response.optBoolean("success"));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Error un-following artist", Toast.LENGTH_LONG).show();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike followArtist, the show id is passed as given, without URL encoding. A response shows
     * a toast based on success and passes success to the callback; a network error only shows a
     * toast.
     */
    public void followPodcastShow(String showId, final Callback<Boolean> callback) {
        NetworkClient.getInstance(context).followPodcastShow(showId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success")) {
                    Toast.makeText(context, "Podcast show followed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Could not follow podcast show", Toast.LENGTH_LONG).show();
                }
                callback.onReady(response.optBoolean("success"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error following podcast show!", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirror of followPodcastShow for the unfollow request, with the same toast and callback
     * rules.
     */
    public void unfollowPodcastShow(String showId, final Callback<Boolean> callback) {
        NetworkClient.getInstance(context).unfollowPodcastShow(showId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.optBoolean("success")) {
                    Toast.makeText(context, "Podcast show unfollowed", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Could not unfollowed podcast show", Toast.LENGTH_LONG).show();
                }
                callback.onReady(response.optBoolean("success"));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Error unfollowing podcast show!", Toast.LENGTH_LONG).show();
            }
        });
    }
}
