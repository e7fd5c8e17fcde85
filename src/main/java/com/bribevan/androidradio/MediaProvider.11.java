/*
 * Turns catalogue items into MediaSessionCompat.QueueItem entries, either from a remote item's
 * JSON or from a SyncManager.SyncItem kept on the device. Both methods fill the shared
 * mMediaDescriptionBuilder field and gather metadata in a Bundle of extras keyed by
 * com.bribevan.androidradio.ATTR_* strings. They then build the description and wrap it with the
 * caller's queue index. When the sync record's local files exist on disk they are preferred to
 * remote links, and the JSON "type" field (mp3, video or podcast) picks titles, artwork and stream
 * links. Audio quality is read from default shared preferences through context.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Reused across calls instead of being created per item; each call sets media id, title,
     * subtitle, icon URI and media URI before build(), so those fields reflect the current item.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Needed by both methods for default shared preferences and for SyncManager.getInstance.
     */
    private Context context;

    /**
     * Builds a queue item from one remote JSON entry; the media id is baseUrl, "|" and the JSON
     * id, so baseUrl "b" with id "42" gives "b|42". Remote links are filled in first and are then
     * replaced by synced local files that are found on disk.
     */
    private MediaSessionCompat.QueueItem createQueueItemFromJSON(String baseUrl, JSONObject json, int index, String playlistName, String playlistAlbumArtUri) {
        String webItemId = baseUrl + "|" + json.optString("id");
        // Key for the SyncManager lookup, such as "__MP3_ID__/42" for an mp3 with id "42"; for any
        // other type it stays null.
        String websiteSyncIdentifier = null;
        if (json.optString("type").equals("mp3")) {
            websiteSyncIdentifier = "__MP3_ID__/" + json.optString("id");
        } else if (json.optString("type").equals("video")) {
            websiteSyncIdentifier = "__VIDEO_ID__/" + json.optString("id");
        } else if (json.optString("type").equals("podcast")) {
            websiteSyncIdentifier = "__PODCAST_ID__/" + json.optString("id");
        }

        mMediaDescriptionBuilder.setMediaId(webItemId);

        Bundle extras = new Bundle();

        // Podcasts show title and date, and every other type shows artist and song.
        if (json.optString("type").equals("podcast")) {
            mMediaDescriptionBuilder.setTitle(json.optString("title"));
            mMediaDescriptionBuilder.setSubtitle(json.optString("date"));
        } else {
            mMediaDescriptionBuilder.setTitle(json.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(json.optString("song"));
        }
        // Videos play the hls link and cast the plain link; all other types use the thumbnail and
        // an audio link chosen by subscription.
        if (json.optString("type").equals("video")) {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(json.optString("photo")));
            mMediaDescriptionBuilder.setMediaUri(Uri.parse(json.optString("hls")));
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", json.optString("link"));
        } else {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(json.optString("thumbnail")));


            // Only the presence of the subscription key is checked, not its value, so any stored
            // value selects hq_link for both playback and casting.
            if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_subscription")) {
                Log.d("MediaProvider", "High quality audio selected");
                mMediaDescriptionBuilder.setMediaUri(Uri.parse(json.optString("hq_link")));
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", json.optString("hq_link"));
            } else {
                Log.d("MediaProvider", "Low quality audio selected");
                mMediaDescriptionBuilder.setMediaUri(Uri.parse(json.optString("lq_link")));
                extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", json.optString("lq_link"));
            }
        }

        extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", json.optString("artist"));
        extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", json.optString("show_permlink"));

        // Each of the three known types stores share_link as share text, and optString yields an
        // empty string when the field is missing; other types get no share text.
        if (json.optString("type").equals("mp3")) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", json.optString("share_link") != null ? json.optString("share_link") : "");
        } else if (json.optString("type").equals("video")) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", json.optString("share_link") != null ? json.optString("share_link") : "");
        } else if (json.optString("type").equals("podcast")) {
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", json.optString("share_link") != null ? json.optString("share_link") : "");
        }

        // Remote large photo; casting always keeps it, while ATTR_PHOTO_LARGE_URI may get a local
        // path below.
        String photoLargeUri = json.optString("photo");
        extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", photoLargeUri);


        // Fetched only when isSynced reports the identifier; otherwise syncItem is null and all
        // remote links stay in place.
        SyncManager.SyncItem syncItem = SyncManager.getInstance(context).isSynced(websiteSyncIdentifier) ? SyncManager.getInstance(context).get(websiteSyncIdentifier) : null;

        // Prefer locally synced files over the remote ones when they exist
        if (syncItem != null) {
            try {
                // Each local URI is turned into a file path and checked on disk on its own, so a
                // partly synced item can mix local media with remote artwork.
                File mediaFile = new File(new URI(syncItem.localMediaUri).getPath());
                if (mediaFile.exists()) {
                    mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.localMediaUri));
                }
                File iconFile = new File(new URI(syncItem.localThumbnailUri).getPath());
                if (iconFile.exists()) {
                    mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                }

                File photoLargeFile = new File(new URI(syncItem.localPhotoUri).getPath());
                if (photoLargeFile.exists()) {
                    photoLargeUri = syncItem.localPhotoUri;
                } else {
                    // A synced item without a local photo file keeps the remote photo as its
                    // ATTR_PHOTO_LARGE_URI.
                    photoLargeUri = json.optString("photo");
                }
            } catch (URISyntaxException e) {
                // A malformed local URI ends the remaining local checks, so whatever had not yet
                // been replaced keeps its remote value.
                e.printStackTrace();
            }
        }
        if (photoLargeUri != null) {
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", photoLargeUri);
        }
        // Status is looked up by webItemId, while the sync lookup above uses
        // websiteSyncIdentifier.
        extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", SyncManager.getInstance(context).getSyncStatus(webItemId));
        mMediaDescriptionBuilder.setExtras(extras);

        // Playlist fields are added only for a non-null playlistName, and playlistAlbumArtUri is
        // stored as given even if it is null.
        if (playlistName != null) {
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_NAME", playlistName);
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI", playlistAlbumArtUri);
        }

        // index becomes the queue item's id in the session queue.
        return new MediaSessionCompat.QueueItem(mMediaDescriptionBuilder.build(), index);
    }
/**
 * Builds a queue item from a synced record, taking metadata from syncItem.itemJson and using
 * musicItem.json only for updated_at. itemId is split on underscores, so "mp3_42" gives type "mp3"
 * and media id baseUrl + "|42"; only the first two segments are read.
 */
private MediaSessionCompat.QueueItem createQueueItemFromSyncItem(String baseUrl, SyncManager.SyncItem syncItem, MyMusicItem musicItem, int index) {
    // itemId has the form "<type>_<id>"
    String webItemId = syncItem.itemId.split("_")[1];
    String itemType = syncItem.itemId.split("_")[0];
    mMediaDescriptionBuilder.setMediaId(baseUrl + "|" + webItemId);

    // Local media file is used when present; otherwise a remote link is chosen, with audio quality
    // set here by the pref_key_hq_audio boolean.
    try {
        File file = new File(new URI(syncItem.localMediaUri).getPath());
        if (file.exists()) {
            mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.localMediaUri));
        } else {
            if (syncItem.itemJson.optString("type").equals("video")) {
                mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("hls")));
            } else {
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_hq_audio", false)) {
                    Log.d("MediaProvider", "High quality audio selected");
                    mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("hq_link")));
                } else {
                    Log.d("MediaProvider", "Low quality audio selected");
                    mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("lq_link")));
                }
            }
        }
    } catch (URISyntaxException e) {
        e.printStackTrace();
        // A malformed local URI falls back to remote links; in this path audio quality depends on
        // whether the subscription key exists.
        if (syncItem.itemJson.optString("type").equals("video")) {
            mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("hls")));
        } else {
            if (PreferenceManager.getDefaultSharedPreferences(context).contains("pref_key_account_subscription")) {
                Log.d("MediaProvider", "High quality audio selected");
                mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("hq_link")));
            } else {
                Log.d("MediaProvider", "Low quality audio selected");
                mMediaDescriptionBuilder.setMediaUri(Uri.parse(syncItem.itemJson.optString("lq_link")));
            }
        }
    }

    // Title choice follows itemType taken from itemId, while media, artwork and share choices
    // follow the type field in itemJson.
    if (itemType.equals("podcast")) {
        mMediaDescriptionBuilder.setTitle(syncItem.itemJson.optString("title"));
        mMediaDescriptionBuilder.setSubtitle(syncItem.itemJson.optString("date"));
    } else {
        mMediaDescriptionBuilder.setTitle(syncItem.itemJson.optString("artist"));
        mMediaDescriptionBuilder.setSubtitle(syncItem.itemJson.optString("song"));
    }


    try {
        // Local thumbnail when the file exists; otherwise videos use the remote photo and other
        // types use the remote thumbnail, and a URI error takes the same fallback.
        File iconFile = new File(new URI(syncItem.localThumbnailUri).getPath());
        if (iconFile.exists()) {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
        } else {
            if (syncItem.itemJson.optString("type").equals("video")) {
                mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.itemJson.optString("photo")));
            } else {
                mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.itemJson.optString("thumbnail")));
            }
        }
    } catch (URISyntaxException e) {
        e.printStackTrace();
        if (syncItem.itemJson.optString("type").equals("video")) {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.itemJson.optString("photo")));
        } else {
            mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.itemJson.optString("thumbnail")));
        }
    }

    Bundle extras = new Bundle();

    try {
        // The large photo prefers the local file and otherwise falls back to the remote photo,
        // including on a URI error, so this key is always set.
        File photoLargeFile = new File(new URI(syncItem.localPhotoUri).getPath());
        if (photoLargeFile.exists()) {
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", syncItem.localPhotoUri);
        } else {
            extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", syncItem.itemJson.optString("photo"));
        }
    } catch (URISyntaxException e) {
        extras.putString("com.bribevan.androidradio.ATTR_PHOTO_LARGE_URI", syncItem.itemJson.optString("photo"));
    }
    extras.putString("com.bribevan.androidradio.ATTR_CAST_ALBUM_ART_URI", syncItem.itemJson.optString("photo"));
    // Written as the constant 2, whereas the JSON path asks SyncManager for the status.
    extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);

    extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", syncItem.itemJson.optString("artist"));
    extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", syncItem.itemJson.optString("show_permlink"));

    if (syncItem.itemJson.optString("type").equals("mp3")) {
        extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", syncItem.itemJson.optString("share_link") != null ? syncItem.itemJson.optString("share_link") : "");
    } else if (syncItem.itemJson.optString("type").equals("video")) {
        extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", syncItem.itemJson.optString("share_link") != null ? syncItem.itemJson.optString("share_link") : "");
    } else if (syncItem.itemJson.optString("type").equals("podcast")) {
        extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", syncItem.itemJson.optString("share_link") != null ? syncItem.itemJson.optString("share_link") : "");
    }


    // Casting always gets a remote link, even when playback above chose a local file.
    if (syncItem.itemJson.optString("type").equals("video")) {
        extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", syncItem.itemJson.optString("link"));
    } else {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_hq_audio", false)) {
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", syncItem.itemJson.optString("hq_link"));
        } else {
            extras.putString("com.bribevan.androidradio.ATTR_CAST_MEDIA_URI", syncItem.itemJson.optString("lq_link"));
        }
    }

    try {
        // musicItem.json is parsed only for updated_at; when parsing fails, a fixed placeholder
        // timestamp string is stored so the key is still present.
        JSONObject musicItemJson = new JSONObject(musicItem.json);
        extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", musicItemJson.optString("updated_at"));
    } catch (JSONException e) {
        extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", "0000-00-00T00:00:00-00:00");
    }

    // Extras are attached after every key has been written, just before the description is built.
    mMediaDescriptionBuilder.setExtras(extras);

    return new MediaSessionCompat.QueueItem(mMediaDescriptionBuilder.build(), index);
}
}
