/*
 * Wraps a Media3 MediaMetadata and gives typed, read-only access to its own fields and to
 * app-specific entries kept in its extras Bundle, which are looked up with the key constants in
 * the companion. Each property reads the wrapped object again on every access, so nothing is
 * cached and values follow whatever that instance holds. Title, artist, subtitle, artwork and
 * rating come from MediaMetadata's own fields, and every other property reads an extras entry.
 * Some of the Cast properties fall back to defaults so the Cast side always gets a value. Code
 * that fills the extras must use the same constants, because these readers find entries only under
 * those exact strings.
 */
package com.bribevan.androidradio.media.library.common

import android.net.Uri
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaMetadata
import com.google.android.gms.cast.MediaInfo
import com.bribevan.androidradio.android.extensions.BundleExt.getBooleanOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getIntOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getLongOrDefault
import com.bribevan.androidradio.android.extensions.BundleExt.getStringOrNull
import com.bribevan.androidradio.android.extensions.StringExt.toUriOrNull

/**
 * Keeps a reference to the given MediaMetadata instead of copying values out of it, so a wrapper
 * made from an item reflects that item's metadata object.
 */
class RJMediaMetadata(
    private val mediaMetadata: MediaMetadata
) {

    /**
     * Dedicated for Cast SDK
     * */

    val castMediaType: Int
        get() {
            // 3 is the Cast music track media type
            return mediaMetadata.extras.getIntOrDefault(
                KEY_CAST_MEDIA_TYPE, 3
            )
        }

    /**
     * Falls back to -1 rather than 0, so a missing duration can be told apart from a zero-length
     * one.
     */
    val castDurationMs: Long
        get() {
            return mediaMetadata.extras.getLongOrDefault(
                KEY_CAST_MEDIA_DURATION, -1L
            )
        }

    /**
     * The Cast URI and mime type strings are returned exactly as stored, with no Uri parsing,
     * unlike thumbnailUri.
     */
    val castMediaUri: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_CAST_MEDIA_URI)
        }

    val castAlbumArtUri: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_CAST_ARTWORK_URI)
        }

    val castMimeType: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_CAST_MIME_TYPE)
        }

    /**
     * When the entry is absent the Cast SDK's buffered stream type is used, so a live stream needs
     * the extra set explicitly.
     */
    val castStreamType: Int
        get() {
            return mediaMetadata.extras.getIntOrDefault(
                KEY_CAST_STREAM_TYPE, MediaInfo.STREAM_TYPE_BUFFERED
            )
        }

    /**
     *
     * Dedicated for all Media3 SDK (ExoPlayer & MediaSession)
     * */


    val albumId: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_ALBUM_ID)
        }

    val albumTrack: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_ALBUM_TRACK)
        }

    val artist: String?
        get() {
            // Calling toString on the CharSequence drops any styling spans, so only plain text
            // reaches callers; title and subtitle below do the same.
            return mediaMetadata.artist?.toString()
        }

    val artistTags: List<String>?
        get() {
            // Kotlin's split with a String argument treats the delimiter literally rather than as
            // a regex, so "a^*#*^b" becomes ["a", "b"]; a missing entry yields null instead of a
            // list.
            return mediaMetadata.extras.getStringOrNull(KEY_ARTIST_TAGS)?.split("^*#*^")
        }

    val artworkUri: Uri?
        get() {
            // Read from MediaMetadata's own artwork field, not from extras, so it can differ from
            // castAlbumArtUri, playlistAlbumArtUri and thumbnailUri.
            return mediaMetadata.artworkUri
        }

    val creditTags: List<String>?
        get() {
            // Uses the same delimiter as artistTags; whatever writes these extras must join with
            // exactly this string, or each list comes back as a single element.
            return mediaMetadata.extras.getStringOrNull(KEY_CREDIT_TAGS)?.split("^*#*^")
        }

    val dateAdded: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_DATE_ADDED)
        }

    val downloadStatus: DownloadStatus
        get() {

            // A missing entry falls back to NOT_DOWNLOADED's integer code before conversion, so
            // DownloadStatus.from is always given a code.
            val intValue = mediaMetadata.extras.getIntOrDefault(
                KEY_DOWNLOAD_STATUS,
                DownloadStatus.NOT_DOWNLOADED.status
            )

            return DownloadStatus.from(intValue)
        }

    val explicit: Boolean
        get() {
            return mediaMetadata.extras.getBooleanOrDefault(KEY_EXPLICIT)
        }

    /**
     * The count is returned as the stored text and is not parsed into a number; playsCount below
     * works the same way.
     */
    val likesCount: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_LIKES_COUNT)
        }

    val nowPlayingBGColors: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_NOW_PLAYING_BG_COLORS)
        }

    val playlistAlbumArtUri: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PLAYLIST_ALBUM_ART_URI)
        }

    val playlistId: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PLAYLIST_ID)
        }

    val playlistName: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PLAYLIST_NAME)
        }

    val playsCount: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PLAY_COUNT)
        }

    val podcastShowDeeplink: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PODCAST_SHOW_DEEPLINK)
        }

    val podcastShowShortDate: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_PODCAST_SHOW_SHORT_DATE)
        }

    val shareLink: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_SHARE_LINK)
        }

    val songName: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_SONG_NAME)
        }

    val subtitle: String?
        get() {
            return mediaMetadata.subtitle?.toString()
        }

    val thumbnailUri: Uri?
        get() {
            // The thumbnail is stored in extras as a string and only turned into a Uri here.
            val uri =
                mediaMetadata.extras.getStringOrNull(KEY_THUMBNAIL_URI)
            // toUriOrNull is called on the nullable string, so an absent key still goes through
            // the conversion without a separate null check.
            return uri.toUriOrNull()
        }

    val title: String?
        get() {
            return mediaMetadata.title?.toString()
        }

    val trackList: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_TRACKLIST)
        }

    val updateAt: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_UPDATED_AT)
        }

    val credits: String?
        get() {
            return mediaMetadata.extras.getStringOrNull(KEY_CREDITS)
        }

    val isLiked: Boolean
        get() {
            // userRating may be null or a rating type other than HeartRating.
            val rating = mediaMetadata.userRating
            // The type check makes null and non-heart ratings return false, and a HeartRating that
            // is unrated also reports isHeart as false, so only an explicit heart gives true.
            return rating is HeartRating && rating.isHeart
        }

    /**
     * Each key is the extras name shared by the code that writes entries and by the getters above;
     * changing a string value leaves values already written under the old name unreadable.
     */
    companion object {
        /**
         * Prefix for most keys, joined with an underscore, so KEY_ALBUM_ID becomes
         * "com.bribevan.androidradio_ALBUM_ID".
         */
        private const val PKG = "com.bribevan.androidradio"

        const val KEY_MEDIA_TYPE = "${PKG}_MEDIA_TYPE"
        const val KEY_MEDIA_ID = "${PKG}_MEDIA_ID"

        const val KEY_ALBUM_ID = "${PKG}_ALBUM_ID"
        const val KEY_ALBUM_NAME = "${PKG}_ALBUM_NAME"
        const val KEY_ALBUM_ARTIST = "${PKG}_ALBUM_ARTIST"
        const val KEY_ALBUM_TRACK = "${PKG}_ALBUM_TRACK"
        const val KEY_ALBUM_SHARE_TEXT = "${PKG}_ALBUM_SHARE_TEXT"
        const val KEY_ALBUM_THUMBNAIL_ART_URI = "${PKG}_ALBUM_THUMBNAIL_ART_URI"

        const val KEY_ARTIST_NAME = "${PKG}_ARTIST_NAME"
        const val KEY_ARTIST_TAGS = "${PKG}_ARTIST_TAGS"

        const val KEY_BACKGROUND_VIDEO_URL = "${PKG}_BACKGROUND_VIDEO_URL"
        const val KEY_BACKGROUND_VIDEO_BG_COLOR = "${PKG}_BACKGROUND_VIDEO_BG_COLOR"
        const val KEY_BACKGROUND_VIDEO_OVERLAY_COLOR = "${PKG}_BACKGROUND_VIDEO_OVERLAY_COLOR"
        const val KEY_BACKGROUND_VIDEO_HIDE_COVER = "${PKG}_BACKGROUND_VIDEO_HIDE_COVER"

        /**
         * The Cast keys spell out the package inline, use a dot and lowercase names, and do not
         * use PKG, so changing PKG leaves them as they are.
         */
        const val KEY_CAST_MEDIA_ID = "com.bribevan.androidradio.cast_media_id"
        const val KEY_CAST_MEDIA_TYPE = "com.bribevan.androidradio.cast_media_type"
        const val KEY_CAST_MEDIA_DURATION = "com.bribevan.androidradio.cast_media_duration"
        const val KEY_CAST_MEDIA_URI = "com.bribevan.androidradio.cast_media_uri"
        const val KEY_CAST_ARTWORK_URI = "com.bribevan.androidradio.cast_artwork_uri"
        const val KEY_CAST_STREAM_TYPE = "com.bribevan.androidradio.cast_stream_type"
        const val KEY_CAST_MIME_TYPE = "com.bribevan.androidradio.cast_mime_type"

        const val KEY_CREATED_AT = "${PKG}_CREATED_AT"

        const val KEY_CREDIT_TAGS = "${PKG}_CREDIT_TAGS"
        const val KEY_CREDITS = "${PKG}_CREDITS"

        const val KEY_DATE_ADDED = "${PKG}_DATE_ADDED"
        const val KEY_DESCRIPTION = "${PKG}_DESCRIPTION"
        const val KEY_DRAW_ITEMS_AS_RECTANGLE = "${PKG}_DRAW_ITEMS_AS_RECTANGLE"
        const val KEY_DOWNLOAD_STATUS = "${PKG}_DOWNLOAD_STATUS"

        const val KEY_EXPLICIT = "${PKG}_EXPLICIT"

        const val KEY_FROM_MY_MUSIC = "${PKG}_FROM_MY_MUSIC"

        /**
         * The string value says TRACK_SHOW_COLLABORATOR, not the constant's name, so anything
         * matching on raw strings must use the value.
         */
        const val KEY_HAS_TRACK_COLLABORATOR = "${PKG}_TRACK_SHOW_COLLABORATOR"

        const val KEY_IS_SAVED = "${PKG}_IS_SAVED"
        const val KEY_IS_TALK_SHOW = "${PKG}_IS_TALK_SHOW"

        const val KEY_LIKES_COUNT = "${PKG}_LIKES_COUNT"
        const val KEY_LINK_URL = "${PKG}_LINK_URL"
        const val KEY_LINK_TITLE = "${PKG}_LINK_TITLE"
        const val KEY_LYRICS = "${PKG}_LYRICS"
        const val KEY_ADDED_TO_LIBRARY = "${PKG}_ADDED_TO_LIBRARY"
        const val KEY_LYRICS_SNIPPETS = "${PKG}_LYRICS_SNIPPETS"

        const val KEY_MEDIA_ITEM = "${PKG}_MEDIA_ITEM"

        const val KEY_NOW_PLAYING_BG_COLORS = "${PKG}_NOW_PLAYING_BG_COLORS"

        const val KEY_PAYWALL_SOURCE = "${PKG}_PAYWALL_SOURCE"
        const val KEY_PLAYLIST_ALBUM_ART_URI = "${PKG}_PLAYLIST_ALBUM_ART_URI"
        const val KEY_PLAYLIST_NAME = "${PKG}_PLAYLIST_NAME"
        const val KEY_PLAYLIST_DESC = "${PKG}_PLAYLIST_DESC"
        const val KEY_PLAYLIST_ID = "${PKG}_PLAYLIST_ID"
        const val KEY_PLAYLIST_BG_COLOR = "${PKG}_PLAYLIST_BG_COLOR"
        const val KEY_PLAYLIST_BY = "${PKG}_PLAYLIST_BY"
        const val KEY_PLAYLIST_TYPE = "${PKG}_PLAYLIST_TYPE"
        const val KEY_PLAYLIST_SHARE_TEXT = "${PKG}_PLAYLIST_SHARE_TEXT"
        const val KEY_PLAYLIST_CATEGORY_NAME = "${PKG}_PLAYLIST_CATEGORY_NAME"
        const val KEY_PLAYLIST_FOLLOWING = "${PKG}_PLAYLIST_FOLLOWING"
        const val KEY_PLAYLIST_COLLABORATORS = "${PKG}_PLAYLIST_COLLABORATORS"
        const val KEY_PLAYLIST_FOLLOWERS = "${PKG}_PLAYLIST_FOLLOWERS"
        const val KEY_PLAYLIST_LAST_UPDATE = "${PKG}_PLAYLIST_LAST_UPDATE"
        const val KEY_PLAYLIST_OWNER = "${PKG}_PLAYLIST_OWNER"
        const val KEY_PLAYLIST_PUBLIC = "${PKG}_PLAYLIST_PUBLIC"
        const val KEY_PLAYLIST_MINE = "${PKG}_PLAYLIST_MINE"
        const val KEY_PLAY_COUNT = "${PKG}_PLAY_COUNT"

        const val KEY_PODCAST_SHOW_DEEPLINK = "${PKG}_PODCAST_SHOW_DEEPLINK"
        const val KEY_PODCAST_ID = "${PKG}_PODCAST_ID"
        const val KEY_PODCAST_FOLLOWING = "${PKG}_PODCAST_FOLLOWING"
        const val KEY_PODCAST_FOLLOWERS = "${PKG}_PODCAST_FOLLOWERS"
        const val KEY_PODCAST_PLAY_COUNT = "${PKG}_PODCAST_PLAY_COUNT"
        const val KEY_PODCAST_SHOW_META = "${PKG}_PODCAST_SHOW_META"
        /**
         * The stored name is PODCAST_SHORT_DATE, without SHOW, even though the constant's name
         * includes it.
         */
        const val KEY_PODCAST_SHOW_SHORT_DATE = "${PKG}_PODCAST_SHORT_DATE"
        const val KEY_PODCAST_SHOW_TITLE = "${PKG}_PODCAST_SHOW_TITLE"

        const val KEY_QUEUE_TYPE = "${PKG}_QUEUE_TYPE"

        const val KEY_REELS_QUEUE_DATA = "${PKG}_REELS_QUEUE_DATA"
        const val KEY_REEL_META_DATA = "${PKG}_REEL_META_DATA"
        const val KEY_ROW_COUNT = "${PKG}_ROW_COUNT"

        const val KEY_SECTION_ID = "${PKG}_SECTION_ID"
        const val KEY_SECTION_LINK_TITLE = "${PKG}_SECTION_LINK_TITLE"
        const val KEY_SECTION_LINK = "${PKG}_SECTION_LINK"
        const val KEY_SECTION_SHOW_LINK = "${PKG}_SECTION_SHOW_LINK"
        const val KEY_SHARE_LINK = "${PKG}_SHARE_LINK"
        const val KEY_SHOW_ROW_NUMBER = "${PKG}_SHOW_ROW_NUMBER"
        const val KEY_SLEEP_TIMER_DURATION = "${PKG}_SLEEP_TIMER_DURATION"
        const val KEY_SONG_NAME = "${PKG}_SONG_NAME"

        /**
         * Written out in full with a dot before THUMBNAIL_URI instead of PKG plus an underscore,
         * so it does not follow the prefix rule used by most other keys.
         */
        const val KEY_THUMBNAIL_URI = "com.bribevan.androidradio.THUMBNAIL_URI"
        const val KEY_TRACKLIST = "${PKG}_TRACKLIST"
        const val KEY_TRACK_COLLABORATOR = "${PKG}_TRACK_COLLABORATOR"

        const val KEY_UPDATED_AT = "${PKG}_UPDATED_AT"
        const val KEY_USER_NAME = "${PKG}_USER_NAME"
    }
}
