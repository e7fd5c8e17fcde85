/*
 * Turns one saved library entry into a MediaBrowserCompat.MediaItem and tells whether a media ID
 * names audio content. createMediaItemForMyMusicItem parses the entry's JSON text and branches on
 * its source kind (mp3, video, podcast or album). For the first three it prefers the locally
 * synced copy from SyncManager when one exists, and for all four it fills one shared description
 * builder before building the item. Songs, videos and podcasts become playable items and albums
 * become browsable ones, while unmatched entries and JSON parse errors yield null. getMimeType and
 * isAudioItem are small helpers that read only their argument.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;
import com.crashlytics.android.Crashlytics;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaProvider {

    /**
     * Context handed to SyncManager.getInstance in each branch that checks for a synced copy.
     */
    private Context context;

    /**
     * One builder is shared by every call. Each branch sets the media ID, title, subtitle, icon
     * URI, media URI and extras before build(), so values left from the previous item are
     * overwritten. Two calls running at once would mix their fields.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Returns a playable item for a song, video or podcast, a browsable item for an album, or null
     * when the entry is skipped or cannot be read. source must not be null, because it is compared
     * with equals before anything else. With onlySynced true, only entries that SyncManager
     * already holds produce an item.
     */
    public MediaBrowserCompat.MediaItem createMediaItemForMyMusicItem(String source,
                                                                       String lunchUrl,
                                                                       String id,
                                                                       String mediaIdPrefix,
                                                                       String title,
                                                                       String description,
                                                                       String iconUrl,
                                                                       String albumArtUrl,
                                                                       String albumTitle,
                                                                       String albumDesc,
                                                                       String updatedAt, boolean onlySynced){
        // A null entry skips all parsing and falls through to the final return null.
        if(lunchUrl != null) {
            JSONObject itemObj1 = null;
            Bundle myMusicExtras ;

            try{
                // lunchUrl holds the entry as JSON text, not a URL. If it does not parse, the
                // JSONException is caught below and the method returns null.
                itemObj1 = new JSONObject(lunchUrl);
                //handle synced items
                if(source.equals("mp3")) {
                    // Synced songs are looked up under "mp3_" followed by the id, so id 42 is
                    // looked up as "mp3_42".
                    SyncManager syncManager = SyncManager.getInstance(context);
                    JSONObject toUse;
                    SyncManager.SyncItem syncItem = syncManager.getSyncItem("mp3_" + id);
                    // When only synced entries are wanted, an entry that was never synced is
                    // dropped here, before any builder field is touched.
                    if(syncItem == null && onlySynced)
                        return null;//skip if we cannot find in the list of synced items

                    if (syncItem != null) {
                        // The synced JSON is used instead of the caller's title, description and
                        // URLs, so the displayed item matches the stored copy.
                        toUse = syncItem.itemJson;
                        // The media ID is the prefix, a pipe and the id from the synced JSON, so
                        // prefix "P" and id "42" give "P|42".
                        mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + toUse.optString("id"));
                        // For synced songs the artist becomes the title and the song name becomes
                        // the subtitle.
                        mMediaDescriptionBuilder.setTitle(toUse.optString("artist"));
                        mMediaDescriptionBuilder.setSubtitle(toUse.optString("song"));
                        // Both images point at locally stored files: the thumbnail becomes the
                        // icon, and the photo goes into the album-art extra.
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                        mMediaDescriptionBuilder.setMediaUri(null);
                        myMusicExtras = new Bundle();
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", toUse.optString("likes"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", toUse.optString("dislikes"));
                        // In every synced branch the updated-at value comes from the caller's
                        // updatedAt argument.
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", updatedAt);
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", toUse.optString("artist"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", toUse.optString("share_link") != null?toUse.optString("share_link"):"");
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", toUse.optString("plays"));
                        // The sync status extra is 2 in each of the six song, video and podcast
                        // branches, synced or not.
                        myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                        // Only the synced song branch writes these Crashlytics breadcrumbs,
                        // including the full synced JSON.
                        Crashlytics.log("getSyncedItems: updating synced song; item ID: " + toUse.optString("id", "doesn't have id")+ ", media ID: " + mediaIdPrefix + "|" + toUse.optString("id"));
                        Crashlytics.log("getSyncedItems: synced JSON is: \n"+toUse.toString());

                        mMediaDescriptionBuilder.setExtras(myMusicExtras);
                        return new MediaBrowserCompat.MediaItem(
                                mMediaDescriptionBuilder.build(),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);

                    } else {
                        // Without a synced copy, the entry must hold an "item" object. Otherwise
                        // no branch returns, and the method falls through to return null.
                        if (itemObj1.optJSONObject("item") != null){
                            // Re-parses the item's string form, giving a separate JSONObject to
                            // read from.
                            JSONObject itemObj = new JSONObject(itemObj1.optString("item"));
                            // The unsynced song uses the caller's id, while the unsynced video and
                            // podcast branches read the id from the item JSON.
                            mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + id);
                            mMediaDescriptionBuilder.setTitle(title);
                            mMediaDescriptionBuilder.setSubtitle(description);
                            mMediaDescriptionBuilder.setIconUri(Uri.parse(iconUrl));
                            mMediaDescriptionBuilder.setMediaUri(null);
                            myMusicExtras = new Bundle();
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", albumArtUrl);
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemObj.optString("likes"));
                            // Only this branch takes updated-at from the entry's own "updated_at"
                            // field. The others use the updatedAt argument.
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT",  itemObj1.optString("updated_at"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemObj.optString("dislikes"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemObj.optString("artist"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemObj.optString("share_link") != null?itemObj.optString("share_link"):"");
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", itemObj.optString("plays"));
                            myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                            mMediaDescriptionBuilder.setExtras(myMusicExtras);
                            return new MediaBrowserCompat.MediaItem(
                                    mMediaDescriptionBuilder.build(),
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                        }
                    }
                } else if (source.equals("video")) {
                    SyncManager syncManager = SyncManager.getInstance(context);
                    JSONObject toUse;
                    // Videos are looked up under "video_" followed by the id.
                    SyncManager.SyncItem syncItem = syncManager.getSyncItem("video_" + id);
                    if(syncItem == null && onlySynced)
                        return null;//skip if we cannot find in the list of synced items

                    if (syncItem != null) {
                        toUse = syncItem.itemJson;
                        mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + toUse.optString("id"));
                        mMediaDescriptionBuilder.setTitle(toUse.optString("artist"));
                        mMediaDescriptionBuilder.setSubtitle(toUse.optString("song"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                        mMediaDescriptionBuilder.setMediaUri(null);
                        myMusicExtras = new Bundle();
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", toUse.optString("likes"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", toUse.optString("dislikes"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT",  updatedAt);
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", toUse.optString("artist"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", toUse.optString("share_link") != null?toUse.optString("share_link"):"");
                        // Videos report "views" as their play count, where songs and podcasts read
                        // "plays".
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", toUse.optString("views"));
                        myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                        mMediaDescriptionBuilder.setExtras(myMusicExtras);
                        return new MediaBrowserCompat.MediaItem(
                                mMediaDescriptionBuilder.build(),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                    } else {
                        if (itemObj1.optJSONObject("item") != null){
                            JSONObject itemObj = new JSONObject(itemObj1.optString("item"));
                            // getString throws when the item has no "id", which sends the call to
                            // the catch and returns null. The podcast branch uses optString
                            // instead and would give an ID ending in a bare "|".
                            mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + itemObj.getString("id"));
                            mMediaDescriptionBuilder.setTitle(title);
                            mMediaDescriptionBuilder.setSubtitle(description);
                            mMediaDescriptionBuilder.setIconUri(Uri.parse(iconUrl));
                            mMediaDescriptionBuilder.setMediaUri(null);
                            myMusicExtras = new Bundle();
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", albumArtUrl);
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemObj.optString("likes"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemObj.optString("dislikes"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT",  updatedAt);
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemObj.optString("artist"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemObj.optString("share_link") != null?itemObj.optString("share_link"):"");
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", itemObj.optString("views"));
                            myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                            mMediaDescriptionBuilder.setExtras(myMusicExtras);
                            return new MediaBrowserCompat.MediaItem(
                                    mMediaDescriptionBuilder.build(),
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                        }
                    }
                } else if (source.equals("podcast")) {
                    SyncManager syncManager = SyncManager.getInstance(context);
                    JSONObject toUse;
                    // Podcasts are looked up under "podcast_" followed by the id.
                    SyncManager.SyncItem syncItem = syncManager.getSyncItem("podcast_" + id);
                    if(syncItem == null && onlySynced)
                        return null;//skip if we cannot find in the list of synced items

                    if (syncItem != null) {
                        toUse = syncItem.itemJson;
                        mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + toUse.optString("id"));
                        // Synced podcasts show their own title and date rather than artist and
                        // song.
                        mMediaDescriptionBuilder.setTitle(toUse.optString("title"));
                        mMediaDescriptionBuilder.setSubtitle(toUse.optString("date"));
                        mMediaDescriptionBuilder.setIconUri(Uri.parse(syncItem.localThumbnailUri));
                        mMediaDescriptionBuilder.setMediaUri(null);
                        myMusicExtras = new Bundle();
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", syncItem.localPhotoUri);
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", toUse.optString("likes"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", toUse.optString("dislikes"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT",  updatedAt);
                        // Podcasts carry the show permlink extra in place of the artist name that
                        // songs and videos carry.
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", toUse.optString("show_permlink"));
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", toUse.optString("share_link") != null?toUse.optString("share_link"):"");
                        myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", toUse.optString("plays"));
                        myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                        mMediaDescriptionBuilder.setExtras(myMusicExtras);
                        return new MediaBrowserCompat.MediaItem(
                                mMediaDescriptionBuilder.build(),
                                MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                    } else {
                        if(itemObj1.optJSONObject("item") != null) {
                            JSONObject itemObj = new JSONObject(itemObj1.optString("item"));
                            mMediaDescriptionBuilder.setMediaId(mediaIdPrefix + "|" + itemObj.optString("id"));
                            mMediaDescriptionBuilder.setTitle(title);
                            // The subtitle is the item's date, not the caller's description,
                            // unlike the unsynced song and video branches.
                            mMediaDescriptionBuilder.setSubtitle(itemObj.optString("date"));
                            mMediaDescriptionBuilder.setIconUri(Uri.parse(iconUrl));
                            mMediaDescriptionBuilder.setMediaUri(null);
                            myMusicExtras = new Bundle();
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_ALBUM_ART_URI", albumArtUrl);
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemObj.optString("likes"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemObj.optString("dislikes"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", updatedAt);
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", itemObj.optString("show_permlink"));
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemObj.optString("share_link") != null?itemObj.optString("share_link"):"");
                            myMusicExtras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", itemObj.optString("plays"));
                            myMusicExtras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", 2);
                            mMediaDescriptionBuilder.setExtras(myMusicExtras);
                            return new MediaBrowserCompat.MediaItem(
                                    mMediaDescriptionBuilder.build(),
                                    MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                        }
                    }
                } else if (source.equals("album")) {
                    Bundle extras;
                    SyncManager syncManager = SyncManager.getInstance(context);
                    // The album filter checks the "mp3_" key for the given id. The synced item
                    // itself is not read, only whether it exists.
                    if (syncManager.getSyncItem("mp3_" + id) == null && onlySynced)
                        return  null;//skip if we cannot find in the list of synced items

                    if(itemObj1.optJSONObject("item") != null){
                            // Album IDs follow a section path rather than the prefix-and-pipe
                            // form: album id "7" gives
                            // "__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/7". isAudioItem
                            // returns false for that ID.
                            mMediaDescriptionBuilder.setMediaId("__SECTION_MY_MUSIC__/__MY_MUSIC_SECTION_ALBUM__/"+itemObj1.optJSONObject("item").optJSONObject("album").optString("id"));
                            extras = new Bundle();
                            extras.putString("com.bribevan.androidradio.ATTR_UPDATED_AT_COUNT", updatedAt);
                            // The album ID extra starts with "__ALBUM_ID__/", a prefix that
                            // isAudioItem accepts, so "__ALBUM_ID__/7" counts as audio.
                            extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__/" + itemObj1.optJSONObject("item").optJSONObject("album").optString("id"));
                            mMediaDescriptionBuilder.setTitle(albumTitle);
                            mMediaDescriptionBuilder.setSubtitle(albumDesc);
                            mMediaDescriptionBuilder.setIconUri(Uri.parse(iconUrl));
                            mMediaDescriptionBuilder.setMediaUri(null);
                            mMediaDescriptionBuilder.setExtras(extras);
                            // FLAG_BROWSABLE makes the browser open the album as a folder of
                            // children instead of playing it.
                            return new MediaBrowserCompat.MediaItem(
                                    mMediaDescriptionBuilder.build(),
                                    MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);

                    }
                }
            } catch (JSONException e) {
                // Parse failures are only printed. Control continues to the shared return null.
                e.printStackTrace();
            }
        }
        // Reached for a null entry, an unmatched source, an unsynced entry without an "item"
        // object, or a JSON parse error.
        return  null;
    }

    /**
     * Plain holder pairing a media ID with its duration, the playlist name and icon, and a partial
     * flag.
     */
    private class AppMediaInfo {
        String mediaId;
        long duration;
        String playlistName;
        String playListIcon;
        boolean partial;

        AppMediaInfo(String mediaId, long duration, String playlistName, String playListIcon, boolean partial){
            this.mediaId = mediaId;
            this.duration = duration;
            this.playlistName = playlistName;
            this.playListIcon = playListIcon;
            this.playListIcon = playListIcon;
            this.partial = partial;
        }
    }
    //get the mime type based on the url
    private String getMimeType(String url) {
        String type = null;
        // getFileExtensionFromUrl takes the extension after the last dot of the URL's file name,
        // so a URL ending in song.mp3 gives "mp3".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // For a URL without an extension the value is an empty string rather than null, and the
        // lookup then returns null.
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    //checks whether the requested media ID is an audio or not
    boolean isAudioItem(String mediaId){
        // Every check is logged under the MediaProvider tag, including null IDs.
        Log.d("MediaProvider", "Checking if media ID is audio item: "+mediaId);
        // A null ID is never audio. Otherwise any of the eight prefixes qualifies, so
        // "__PODCAST_ID__/5" and "__RADIO__x" return true, while "__SECTION_MY_MUSIC__/…" returns
        // false.
        return mediaId != null && (mediaId.startsWith("__MP3_ID__") ||
                mediaId.startsWith("__ALBUM_ID__") ||
                mediaId.startsWith("__MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__MY_MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__PODCAST_ID__") ||
                mediaId.startsWith("__PODCAST_SHOW_ID__") ||
                mediaId.startsWith("__FEATURED_MP3_PLAYLIST_ID__") ||
                mediaId.startsWith("__RADIO__"));
    }
}
