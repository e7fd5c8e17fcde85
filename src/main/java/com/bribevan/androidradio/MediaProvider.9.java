/*
 * Maps one JSON record to a MediaBrowserCompat.MediaItem, with the caller's type string choosing
 * which JSON keys fill the id, title, subtitle, icon and extras. Each media id is a
 * branch-specific prefix, a slash and a key from the record, such as "__MP3_ID__/42". Song,
 * podcast and video records become playable items that also carry like counts, share text and a
 * sync status read from SyncManager under that same id string. Every other branch yields a
 * browsable item. A single method does all the work, rebuilding the shared description builder
 * field on each call.
 */
package com.bribevan.androidradio;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import java.io.UnsupportedEncodingException;
import org.json.JSONObject;

/**
 * Turns a JSON object into a media browser item, choosing the id, title, subtitle, icon, extras
 * and playability according to the JSON type string.
 */
public class MediaProvider {

    /**
     * Only the MP3, podcast and video branches read it, when they ask SyncManager for an item's
     * status.
     */
    private Context context; // used for sync status lookups
    /**
     * Replaced with a fresh builder at the start of every call, so between calls it still holds
     * the settings of the last item built.
     */
    private MediaDescriptionCompat.Builder mMediaDescriptionBuilder;

    /**
     * Picks a branch by exact match of jsonType, and the first match wins. landscape only matters
     * for JSON_TYPE_VIDEO, where it selects the player image. queueType reaches extras only in the
     * MP3 and video branches, and only when non-zero. A type that matches no branch yields a
     * browsable item with an empty extras bundle and no id, title or icon.
     */
    public MediaBrowserCompat.MediaItem createMediaItemFromJSON(JSONObject itemJSon,
                                                                String jsonType,
                                                                boolean landscape,
                                                                int queueType) {
        // A new builder per call keeps values set for one type, such as the event description,
        // from leaking into the next item.
        mMediaDescriptionBuilder = new MediaDescriptionCompat.Builder();
        Bundle extras = new Bundle();
        // Branches that never call setExtras, such as the search and event branches, keep this
        // empty bundle; the others replace it or set it to null.
        mMediaDescriptionBuilder.setExtras(extras);
        // unmatched types fall through as browsable items
        int playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        // The record's own type key, not jsonType, picks the id prefix and the icon resource
        // stored in extras.
        if ("JSON_TYPE_HOME_ITEM".equals(jsonType)) {
            StringBuilder builder = new StringBuilder();
            Bundle nextExtras = new Bundle();

            if (itemJSon.optString("type").equals("mp3")) {
                builder.append("__MP3_ID__");
                nextExtras.putInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", R.drawable.song);
            } else if (itemJSon.optString("type").equals("mp3_album")) {
                builder.append("__ALBUM_ID__");
                nextExtras.putInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", R.drawable.album);
            } else if (itemJSon.optString("type").equals("podcast")) {
                builder.append("__PODCAST_ID__");
                nextExtras.putInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", R.drawable.podcast);
            } else if (itemJSon.optString("type").equals("video")) {
                builder.append("__VIDEO_ID__");
                nextExtras.putInt("com.bribevan.androidradio.ATTR_HOME_ITEM_ICON", R.drawable.video);
            }

            // The slash is always added, so type mp3 with id 42 gives "__MP3_ID__/42". An
            // unrecognised type such as "x" gives just "/42" and an extras bundle with no icon.
            mMediaDescriptionBuilder.setMediaId(builder.append('/').append(itemJSon.optString("id")).toString());
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("song"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo")));
            mMediaDescriptionBuilder.setExtras(nextExtras);
            mMediaDescriptionBuilder.setMediaUri(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_PLAYLIST_CATEGORY".equals(jsonType)) {
            // Category items use name as the title and clear both the subtitle and the extras.
            mMediaDescriptionBuilder.setMediaId("__PLAYLIST_CATEGORY_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("name"));
            mMediaDescriptionBuilder.setSubtitle(null);
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo")));
            mMediaDescriptionBuilder.setExtras(null);
            mMediaDescriptionBuilder.setMediaUri(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_ALBUM".equals(jsonType)) {
            // The media id is built from id, but ATTR_ALBUM_ID below is built from album_id, so
            // the two can differ.
            mMediaDescriptionBuilder.setMediaId("__ALBUM_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("album_artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("album_album"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("thumbnail")));
            mMediaDescriptionBuilder.setMediaUri(null);

            Bundle bundle = new Bundle();
            bundle.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__" + '/' + itemJSon.optString("album_id"));
            bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemJSon.optString("share_link") != null ? itemJSon.optString("share_link") : "");
            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setExtras(bundle);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_MP3".equals(jsonType) || "JSON_TYPE_LATEST".equals(jsonType) || "JSON_TYPE_MP3_LYRICS".equals(jsonType)) {
            mMediaDescriptionBuilder.setMediaId("__MP3_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("song"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("thumbnail")));
            mMediaDescriptionBuilder.setMediaUri(null);

            Bundle bundle = new Bundle();
            bundle.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemJSon.optString("likes"));
            bundle.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemJSon.optString("dislikes"));
            // Zero means no queue type, so the key is left out rather than stored as 0.
            if (queueType != 0) {
                bundle.putInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", queueType);
            }
            // The snippet is added only for the lyrics type. If the encoding exception is thrown,
            // it is swallowed and the snippet key stays absent.
            if (itemJSon.optString("lyric_snippet") != null && "JSON_TYPE_MP3_LYRICS".equals(jsonType)) {
                try {
                    bundle.putString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS",
                            new String(itemJSon.optString("lyric_snippet").getBytes("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                }
            }
            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJSon.optString("artist"));
            bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemJSon.optString("share_link") != null ? itemJSon.optString("share_link") : "");
            // The sync key is rebuilt from the same prefix and id as the media id, so a status
            // lookup and the item id name the same thing.
            bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS",
                    SyncManager.getInstance(context).getSyncStatus("__MP3_ID__" + '/' + itemJSon.optString("id")));
            mMediaDescriptionBuilder.setExtras(bundle);

            // Returns here instead of falling through to the shared return at the end; the result
            // is the same item with the playable flag.
            playable = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;
            return new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), playable);
        } else if ("JSON_TYPE_PODCAST".equals(jsonType)) {
            mMediaDescriptionBuilder.setMediaId("__PODCAST_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("title"));
            // The subtitle carries the full date, while the short date goes only into extras.
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("date"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("thumbnail")));
            mMediaDescriptionBuilder.setMediaUri(null);

            Bundle bundle = new Bundle();
            bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE", itemJSon.optString("short_date"));
            bundle.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemJSon.optString("likes"));
            bundle.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemJSon.optString("dislikes"));
            // JSON_TYPE_PODCAST_SHOW uses this same key for its id, so a show item for this
            // episode would be "__PODCAST_SHOW_ID__/" plus this value.
            bundle.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", itemJSon.optString("show_permlink"));
            bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemJSon.optString("share_link") != null ? itemJSon.optString("share_link") : "");
            bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS",
                    SyncManager.getInstance(context).getSyncStatus("__PODCAST_ID__" + '/' + itemJSon.optString("id")));
            mMediaDescriptionBuilder.setExtras(bundle);

            playable = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;
            return new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), playable);
        } else if ("JSON_TYPE_VIDEO".equals(jsonType)) {
            mMediaDescriptionBuilder.setMediaId("__VIDEO_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("song"));
            // Landscape uses photo_player; portrait uses photo.
            if (landscape) {
                mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo_player")));
            } else {
                mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo")));
            }
            mMediaDescriptionBuilder.setMediaUri(null);

            Bundle bundle = new Bundle();
            // The item key holds the playlist item id, which is separate from the video id used in
            // the media id.
            bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", itemJSon.optString("item"));
            bundle.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", itemJSon.optString("likes"));
            bundle.putString("com.bribevan.androidradio.ATTR_DISLIKES_COUNT", itemJSon.optString("dislikes"));
            bundle.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", itemJSon.optString("artist"));
            bundle.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", itemJSon.optString("share_link") != null ? itemJSon.optString("share_link") : "");
            bundle.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS",
                    SyncManager.getInstance(context).getSyncStatus("__VIDEO_ID__" + '/' + itemJSon.optString("id")));
            mMediaDescriptionBuilder.setExtras(bundle);
            // As in the MP3 branch, a zero queue type leaves the key out.
            if (queueType != 0) {
                bundle.putInt("com.bribevan.androidradio.ATTR_QUEUE_TYPE", queueType);
            }

            playable = MediaBrowserCompat.MediaItem.FLAG_PLAYABLE;
            return new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), playable);
        } else if ("JSON_TYPE_ARTIST".equals(jsonType)) {
            // Artist items are keyed by name rather than by id, so two artists with the same name
            // get the same media id.
            mMediaDescriptionBuilder.setMediaId("__ARTIST_NAME__" + '/' + itemJSon.optString("name"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("name"));
            mMediaDescriptionBuilder.setSubtitle(null);
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo")));
            mMediaDescriptionBuilder.setMediaUri(null);
            mMediaDescriptionBuilder.setExtras(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_BROWSE_SECTION_VIDEO".equals(jsonType)) {
            // Shares the __VIDEO_ID__ prefix with JSON_TYPE_VIDEO but is browsable, always uses
            // photo_player and carries no extras.
            mMediaDescriptionBuilder.setMediaId("__VIDEO_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("song"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo_player")));
            mMediaDescriptionBuilder.setMediaUri(null);
            mMediaDescriptionBuilder.setExtras(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_PODCAST_SHOW".equals(jsonType)) {
            // Keyed by show_permlink, the same value that podcast episodes store in
            // ATTR_PODCAST_SHOW_PERMLINK.
            mMediaDescriptionBuilder.setMediaId("__PODCAST_SHOW_ID__" + '/' + itemJSon.optString("show_permlink"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("show_title"));
            mMediaDescriptionBuilder.setSubtitle(null);
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("thumbnail")));
            mMediaDescriptionBuilder.setMediaUri(null);
            mMediaDescriptionBuilder.setExtras(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_POPULAR_SEARCH ".equals(jsonType)) {
            // The id is a fixed string with no record key, so every item from this branch shares
            // it; only the title differs, and no subtitle or icon is set.
            mMediaDescriptionBuilder.setMediaId("__POPULAR_SEARCH_ID__");
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("title"));

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_RECENT_SEARCH ".equals(jsonType)) {
            // As with popular searches, all recent search items share one fixed id and differ only
            // by title.
            mMediaDescriptionBuilder.setMediaId("__RECENT_SEARCH_ID__");
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("title"));

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_PRE_RELEASE".equals(jsonType)) {
            mMediaDescriptionBuilder.setMediaId("__PRE_RELEASE_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("artist"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("song"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("thumbnail")));
            mMediaDescriptionBuilder.setMediaUri(null);
            // Extras is an empty bundle here, unlike the branches that set null.
            mMediaDescriptionBuilder.setExtras(new Bundle());

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_PLAYLIST".equals(jsonType)) {

            // Id, title and icon come from the nested playlist object, while the subtitle is the
            // outer record's name.
            JSONObject playListObject = itemJSon.optJSONObject("playlist");
            mMediaDescriptionBuilder.setMediaId("__MP3_PLAYLIST_ID__" + '/' + playListObject.optString("id"));
            mMediaDescriptionBuilder.setTitle(playListObject.optString("title"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("name"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(playListObject.optString("photo")));
            mMediaDescriptionBuilder.setMediaUri(null);
            Bundle bundle = new Bundle();
            // Every item from this branch is tagged as a featured playlist in its extras.
            bundle.putString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE", "PLAYLIST_TYPE_FEATURED_PLAYLIST");
            mMediaDescriptionBuilder.setExtras(bundle);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        } else if ("JSON_TYPE_EVENT".equals(jsonType)) {
            mMediaDescriptionBuilder.setMediaId("__EVENT_ID__" + '/' + itemJSon.optString("id"));
            mMediaDescriptionBuilder.setTitle(itemJSon.optString("title"));
            mMediaDescriptionBuilder.setSubtitle(itemJSon.optString("city"));
            // The only branch that sets a description, which holds the date beneath a city
            // subtitle.
            mMediaDescriptionBuilder.setDescription(itemJSon.optString("date"));
            mMediaDescriptionBuilder.setIconUri(Uri.parse(itemJSon.optString("photo")));
            mMediaDescriptionBuilder.setMediaUri(null);

            playable = MediaBrowserCompat.MediaItem.FLAG_BROWSABLE;
        }

        // Reached by every browsable branch and by unmatched types; the playable branches have
        // already returned.
        return new MediaBrowserCompat.MediaItem(mMediaDescriptionBuilder.build(), playable);
    }
}
