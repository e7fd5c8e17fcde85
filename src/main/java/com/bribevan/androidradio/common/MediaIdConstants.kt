/*
 * Holds string keys for extras Bundles, reserved media-id strings, and a deprecated parser that
 * pulls the item id out of a media id. The parser asks isLeafItem which shape the id has. It
 * splits leaf ids on LEAF_SEPARATOR and all other ids on CATEGORY_SEPARATOR, then keeps the second
 * part. The MediaIdConstants object gives Java callers static access to the parser and to the
 * leaf, podcast and audio checks, delegating to the top-level and media.util functions. Every
 * constant here is a compile-time const val, so its value is inlined wherever it is used.
 */
package com.bribevan.androidradio.common

import com.bribevan.androidradio.media.util.isLeafItem
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast

// Attributes for in extras Bundles
const val ATTR_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"
const val ATTR_TRACK_COLLABORATOR = "com.bribevan.androidradio.ATTR_TRACK_COLLABORATOR"
const val ATTR_PREMIUM_ONLY = "com.bribevan.androidradio.ATTR_PREMIUM_ONLY"
const val ATTR_ARTIST_NAME = "com.bribevan.androidradio.ATTR_ARTIST_NAME"
const val ATTR_ARTIST_PAGE_NAME = "com.bribevan.androidradio.ATTR_ARTIST_PAGE_NAME"
const val ATTR_IS_SAVED = "com.bribevan.androidradio.ATTR_IS_SAVED"
const val ATTR_SONG_NAME = "com.bribevan.androidradio.ATTR_SONG_NAME"
const val ATTR_EMAIL_KEY = "com.bribevan.androidradio.ATTR_EMAIL_KEY"
const val ATTR_ACTION_KEY = "com.bribevan.androidradio.ATTR_ACTION_KEY"

const val ATTR_ALBUM_ARTIST = "com.bribevan.androidradio.ATTR_ALBUM_ARTIST"
const val ATTR_ALBUM_TRACK = "com.bribevan.androidradio.ATTR_ALBUM_TRACK"
const val ATTR_ALBUM_SHARE_TEXT = "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT"
const val ATTR_ALBUM_ID = "com.bribevan.androidradio.ATTR_ALBUM_ID"
const val ATTR_ALBUM_NAME = "com.bribevan.androidradio.ATTR_ALBUM_NAME"
const val ATTR_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_ALBUM_ART_URI"
const val ATTR_ALBUM_THUMBNAIL_ART_URI = "com.bribevan.androidradio.ATTR_ALBUM_THUMBNAIL_ART_URI"
const val ATTR_ALBUM_RELEASE_YEAR = "com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR"
const val ATTR_ARTIST_FOLLOWABLE = "com.bribevan.androidradio.ATTR_ARTIST_FOLLOWABLE"
const val ATTR_LYRICS = "com.bribevan.androidradio.ATTR_LYRICS"
const val ATTR_DURATION_SECS = "com.bribevan.androidradio.ATTR_DURATION_SECS"

const val ATTR_SECTION_ID = "com.bribevan.androidradio.ATTR_SECTION_ID"
const val ATTR_SECTION_LINK = "com.bribevan.androidradio.ATTR_SECTION_LINK"
const val ATTR_SECTION_SHOW_LINK = "com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK"
const val ATTR_SECTION_SUBLINK = "com.bribevan.androidradio.ATTR_SECTION_SUBLINK"
const val ATTR_SECTION_SHORT = "com.bribevan.androidradio.ATTR_SECTION_SHORT"
const val ATTR_ROW_COUNT = "com.bribevan.androidradio.ATTR_ROW_COUNT"
const val ATTR_DISPLAY_TITLE_STYLE = "com.bribevan.androidradio.ATTR_DISPLAY_TITLE_STYLE"
const val ATTR_DISPLAY_SHAPE = "com.bribevan.androidradio.ATTR_DISPLAY_SHAPE"
const val ATTR_SHUFFLE = "com.bribevan.androidradio.ATTR_SHUFFLE"
const val ATTR_LUFS_VALUE = "om.bribevan.androidradio.ATTR_LUFS_VALUE"
const val ATTR_MEDIA_TYPE = "com.bribevan.androidradio.ATTR_MEDIA_TYPE"
const val ATTR_OPEN_ADD_SONGS_ON_START =
    "com.bribevan.androidradio.ATTR_OPEN_ADD_SONGS_ON_START"

const val ATTR_QUEUE_SOURCE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_SOURCE_TYPE"
const val ATTR_ALTERNATE_MEDIA_ID = "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_ID"
const val ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS =
    "com.bribevan.androidradio.ATTR_ALTERNATE_MEDIA_MATCHED_TRACK_POSITIONS"

const val ATTR_REELS_QUEUE_DATA = "com.bribevan.androidradio.ATTR_REELS_QUEUE_DATA"
const val ATTR_REEL_HASH_ID = "com.bribevan.androidradio.ATTR_REEL_HASH_ID"
const val ATTR_REEL_LIKED = "com.bribevan.androidradio.ATTR_REEL_LIKED"
const val ATTR_REEL_LIKES_PRETTY = "com.bribevan.androidradio.ATTR_REEL_LIKES_PRETTY"
const val ATTR_REEL_SHARE_LINK = "com.bribevan.androidradio.ATTR_REEL_SHARE_LINK"

const val ATTR_PODCAST_ID = "com.bribevan.androidradio.ATTR_PODCAST_ID"
const val ATTR_PODCAST_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT"
const val ATTR_PODCAST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS"
const val ATTR_PODCAST_FOLLOWING = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING"
const val ATTR_HAS_TRACK_COLLABORATOR = "com.bribevan.androidradio.ATTR_TRACK_SHOW_COLLABORATOR"
const val ATTR_MEDIA_ITEM = "com.bribevan.androidradio.ATTR_MEDIA_ITEM"
const val ATTR_PODCAST_SHOW_NAME = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_NAME"
const val ATTR_PODCAST_SHOW_META = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_META"
const val ATTR_PODCAST_SHOW_PERMLINK = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"
const val ATTR_PODCAST_SHOW_TITLE = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE"
const val ATTR_PODCAST_SHOW_SHORT_DATE = "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE"
const val ATTR_ARTIST_THUMBNAIL = "com.bribevan.androidradio.ATTR_ARTIST_THUMBNAIL"
const val ATTR_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PLAY_COUNT"
const val ATTR_CREATED_AT = "com.bribevan.androidradio.ATTR_CREATED_AT"
const val ATTR_UPDATED_AT = "com.bribevan.androidradio.ATTR_UPDATED_AT"
const val ATTR_DATE_ADDED = "com.bribevan.androidradio.ATTR_DATE_ADDED"

const val ATTR_PLAYLIST_MINE = "com.bribevan.androidradio.ATTR_PLAYLIST_MINE"
const val ATTR_PLAYLIST_OWNER = "com.bribevan.androidradio.ATTR_PLAYLIST_OWNER"
const val ATTR_PLAYLIST_BG_COLOR = "com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR"
const val ATTR_PLAYLIST_ALBUM_ART_URI =
    "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"
const val ATTR_PLAYLIST_DESC = "com.bribevan.androidradio.ATTR_PLAYLIST_DESC"
const val ATTR_PLAYLIST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS"
const val ATTR_PLAYLIST_FOLLOWING = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING"
const val ATTR_PLAYLIST_BY = "com.bribevan.androidradio.ATTR_PLAYLIST_BY"
const val ATTR_PLAYLIST_TYPE = "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE"
const val ATTR_PLAYLIST_COLLABORATORS = "com.bribevan.androidradio.ATTR_PLAYLIST_COLLABORATORS"
const val ATTR_PLAYLIST_LAST_UPDATE = "com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE"
const val ATTR_PLAYLIST_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_ID"
const val ATTR_PLAYLIST_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"
const val ATTR_PLAYLIST_SHARE_TEXT = "com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"
const val ATTR_PLAYLIST_PUBLIC = "com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC"
const val ATTR_PLAYLIST_CATEGORY_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME"
const val ATTR_QUEUE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_TYPE"
const val ATTR_QUEUE_SLOT_ID = "com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID"
const val ATTR_IS_USER_QUEUED = "com.bribevan.androidradio.ATTR_IS_USER_QUEUED"
const val ATTR_IS_SUGGESTED = "com.bribevan.androidradio.ATTR_IS_SUGGESTED"
const val ATTR_BG_COLORS = "com.bribevan.androidradio.ATTR_BG_COLORS"
const val ATTR_RECENT_PLAY_START_MEDIA_ID =
    "com.bribevan.androidradio.ATTR_RECENT_PLAY_START_MEDIA_ID"
const val ATTR_RECENT_PLAY_SELECTION =
    "com.bribevan.androidradio.ATTR_RECENT_PLAY_SELECTION"
const val ATTR_LIKES_COUNT = "com.bribevan.androidradio.ATTR_LIKES_COUNT"
const val ATTR_PLAYBACK_TRIGGER = "com.bribevan.androidradio.ATTR_PLAYBACK_TRIGGER"
const val ATTR_USE_COMPACT_SLIDER_ROWS_LAYOUT =
    "com.bribevan.androidradio.ATTR_USE_COMPACT_SLIDER_ROWS_LAYOUT"

const val ATTR_CUSTOM_TRACKBAR_IMAGE =
    "com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE"

const val ATTR_SLEEP_TIMER_DURATION =
    "com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION"

const val ATTR_PAYWALL_SOURCE = "com.bribevan.androidradio.ATTR_PAYWALL_SOURCE"

const val ATTR_BACKGROUND_VIDEO_URL =
    "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL"
const val ATTR_BACKGROUND_VIDEO_BG_COLOR =
    "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR"
const val ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR =
    "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR"
const val ATTR_BACKGROUND_VIDEO_HIDE_COVER =
    "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER"

const val ATTR_LINK_URL = "com.bribevan.androidradio.ATTR_LINK_URL"
const val ATTR_LINK_TITLE = "com.bribevan.androidradio.ATTR_LINK_TITLE"
const val ATTR_DESCRIPTION = "com.bribevan.androidradio.ATTR_DESCRIPTION"
const val ATTR_SHOW_ROW_NUMBER = "com.bribevan.androidradio.ATTR_SHOW_ROW_NUMBER"
const val ATTR_DRAW_ITEMS_AS_RECTANGLE =
    "com.bribevan.androidradio.ATTR_DRAW_ITEMS_AS_RECTANGLE"

const val ATTR_SHOW_TRACK_NUMBER = "com.bribevan.androidradio.ATTR_SHOW_TRACK_NUMBER"
const val ATTR_SHOW_PREMIUM_BADGE = "com.bribevan.androidradio.ATTR_SHOW_PREMIUM_BADGE"
const val ATTR_RECOMMEND_HIDDEN = "com.bribevan.androidradio.ATTR_RECOMMEND_HIDDEN"
const val ATTR_CREDITS = "com.bribevan.androidradio.ATTR_CREDITS"
const val ATTR_TRACKLIST = "com.bribevan.androidradio.ATTR_TRACKLIST"
const val ATTR_LYRICS_SNIPPETS = "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS"
const val ATTR_TRACKLIST_SYNCED = "com.bribevan.androidradio.ATTR_TRACKLIST_SYNCED"
const val ATTR_SYNC_STATUS = "com.bribevan.androidradio.ATTR_SYNC_STATUS"

const val ATTR_REEL_META_DATA = "com.bribevan.androidradio.ATTR_REEL_META_DATA"
const val ATTR_REEL_PREVIEW_URL = "com.bribevan.androidradio.ATTR_REEL_PREVIEW_URL"
const val ATTR_EXPLICIT = "com.bribevan.androidradio.ATTR_EXPLICIT"
const val ATTR_FROM_MY_MUSIC = "com.bribevan.androidradio.ATTR_FROM_MY_MUSIC"
const val ATTR_FROM_ARTIST_PAGE = "com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE"
const val ATTR_CAPTION = "com.bribevan.androidradio.ATTR_CAPTION"
const val ATTR_SHARE_TEXT = "com.bribevan.androidradio.ATTR_SHARE_TEXT"
const val ATTR_CREDIT_TAGS = "com.bribevan.androidradio.ATTR_CREDIT_TAGS"
const val ATTR_ARTIST_TAGS = "com.bribevan.androidradio.ATTR_ARTIST_TAGS"
const val ATTR_CREDITS_LIST = "com.bribevan.androidradio.ATTR_CREDITS_LIST"

/**
 * getItemIdFromMediaId splits non-leaf ids on this character and returns the second part, so
 * "a/42" yields "42".
 */
const val CATEGORY_SEPARATOR = '/'
/**
 * getItemIdFromMediaId splits leaf ids on this character and returns the second part, so "a|7"
 * yields "7".
 */
const val LEAF_SEPARATOR = '|'

const val MEDIA_ID_MP3_ID = ""
/**
 * Because these are const, changing a value changes which media ids compare equal to it at every
 * place the constant is matched.
 */
const val MEDIA_ID_VIDEO_ID = "__VIDEO_ID__"
const val MEDIA_ID_LINK = "__LINK__"
const val MEDIA_ID_PODCAST_SHOW_ID = "__PODCAST_SHOW_ID__"
const val MEDIA_ID_PODCAST_ID = "__PODCAST_ID__"
const val MEDIA_ID_PROFILE_ID = "__PROFILE_ID__"
const val MEDIA_ID_EVENT_ID = "__EVENT_ID__"
const val MEDIA_ID_PRE_RELEASE_ID = "__PRE_RELEASE_ID__"
const val MEDIA_ID_REEL_ID = "__REEL_ID__"
const val MEDIA_ID_HEADER = "header"
const val MEDIA_ID_ALBUM_ID = "__ALBUM_ID__"
const val MEDIA_ID_ARTIST_NAME = "__ARTIST_NAME__"
const val MEDIA_ID_CTA_FEED = ""
const val MEDIA_ID_MP3_PLAYLIST_ID = "__MP3_PLAYLIST_ID__"
const val MEDIA_ID_VIDEO_PLAYLIST_ID = "__VIDEO_PLAYLIST_ID__"
const val MEDIA_ID_MP3_PLAYLIST_CATEGORY_ID = "__MP3_PLAYLIST_CATEGORY_ID__"
const val MEDIA_ID_VIDEO_PLAYLIST_CATEGORY_ID = "__VIDEO_PLAYLIST_CATEGORY_ID__"
const val MEDIA_ID_SETTINGS_ID = "__SETTINGS_ID__"
const val MEDIA_ID_METADATA = "metadata"
const val MEDIA_ID_SECTION_MY_MUSIC = "__SECTION_MY_MUSIC__"
const val SECTION_MY_MUSIC_SONGS = "__MY_MUSIC_SECTION_SONGS__"
const val SECTION_MY_MUSIC_PLAYLISTS = "__MY_MUSIC_SECTION_PLAYLISTS__"
const val SECTION_MY_MUSIC_VIDEOS = "__MY_MUSIC_SECTION_VIDEOS__"
const val SECTION_MY_MUSIC_ALBUMS = "__MY_MUSIC_SECTION_ALBUMS__"
const val SECTION_MY_MUSIC_ARTISTS = "__MY_MUSIC_SECTION_ARTISTS__"
const val SECTION_MY_MUSIC_ALBUM = "__MY_MUSIC_SECTION_ALBUM__"
const val SECTION_MY_MUSIC_ARTIST = "__MY_MUSIC_SECTION_ARTIST__"
const val SECTION_MY_MUSIC_PODCASTS = "__MY_MUSIC_SECTION_PODCASTS__"
const val SECTION_MY_MUSIC_MP3_PLAYLISTS = "__SECTION_MY_MP3_PLAYLISTS__"
const val SECTION_MY_MUSIC_LIKED_MP3S = "__SECTION_LIKED_MP3S__"
const val MEDIA_ID_EDIT_PROFILE_ID = "__EDIT_PROFILE_ID__"
const val MEDIA_ID_AUDIO_AD = "__AUDIO_AD__"
const val MEDIA_ID_PLAY_STATS = "__PLAY_STATS__"
const val PLAYLIST_TYPE_FEATURED_PLAYLIST = "PLAYLIST_TYPE_FEATURED_PLAYLIST"
const val PLAYLIST_TYPE_MY_PLAYLIST = "PLAYLIST_TYPE_MY_PLAYLIST"
const val SECTION_PLAYLISTS_MP3_FEATURED = "__PLAYLISTS_MP3_SECTION_FEATURED__"

/**
 * The ReplaceWith lets the IDE rewrite a call to extractId(mediaId) and add the import from
 * media.util.
 */
@Deprecated(
    message = "deprecated",
    replaceWith = ReplaceWith(
        "extractId(mediaId)",
        "com.bribevan.androidradio.media.util.extractId"
    )
)
/**
 * Returns the second part of the id, using LEAF_SEPARATOR when isLeafItem accepts the id and
 * CATEGORY_SEPARATOR otherwise. An id without the chosen separator splits into a single part, so
 * indexing [1] throws IndexOutOfBoundsException. A trailing separator, as in "a|", yields an empty
 * string.
 */
fun getItemIdFromMediaId(mediaId: String): String {
    return if (isLeafItem(mediaId)) {
        // Both arms return the second part, so the part count only decides which arm runs. "a|7"
        // has two parts and "a|7|b" has three, and each yields "7".
        if (mediaId.split(LEAF_SEPARATOR).size == 2) {
            mediaId.split(LEAF_SEPARATOR)[1]
        } else {
            mediaId.split(LEAF_SEPARATOR)[1]
        }
    } else {
        // Everything after the second part is dropped, so "artist/42/extra" yields "42".
        mediaId.split(CATEGORY_SEPARATOR)[1]
    }
}

/** The media-id rules under the object name that Java and older callers use. */
object MediaIdConstants {
    /**
     * This key has no top-level counterpart. Java reads it as the static field
     * MediaIdConstants.MEDIA_LABEL_KEY.
     */
    const val MEDIA_LABEL_KEY = "com.bribevan.androidradio.ATTR_MEDIA_LABEL"
    /**
     * This is the same string as ATTR_PODCAST_SHOW_PERMLINK, so a value written under either name
     * is read back under the other.
     */
    const val PODCAST_SHOW_KEY = ATTR_PODCAST_SHOW_PERMLINK

    @JvmStatic
    fun getItemIdFromMediaId(mediaId: String): String =
        com.bribevan.androidradio.common.getItemIdFromMediaId(mediaId)

    /**
     * The call is qualified for the same reason: inside the object, the member isLeafItem shadows
     * the imported top-level function of that name.
     */
    @JvmStatic
    fun isLeafItem(mediaId: String): Boolean = com.bribevan.androidradio.media.util.isLeafItem(mediaId)

    @JvmStatic
    fun isPodcast(mediaId: String): Boolean = mediaId.isPodcast()

    /**
     * An id counts as audio when either the isMp3 or the isPodcast extension accepts it; an id
     * that both reject returns false.
     */
    @JvmStatic
    fun isAudioItem(mediaId: String): Boolean = mediaId.isMp3() || mediaId.isPodcast()
}
