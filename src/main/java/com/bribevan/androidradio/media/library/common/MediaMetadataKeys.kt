/*
 * Holds the namespaced string constants that serve as keys for media attributes, plus four numeric
 * values for the cast entries. Every member is a const val, so the compiler copies each value into
 * the code that reads it; a changed value takes effect only where that code is recompiled. The
 * keys fall into three runs: ATTR_ keys for item, album, playlist, podcast, reel and display
 * attributes, METADATA_KEY_ keys that carry an extra media segment, and cast keys with lowercase
 * suffixes. The object holds no mutable state and needs no setup or call order.
 */
package com.bribevan.androidradio.media.library.common

/**
 * Because every member is const, reading a key never touches an instance of this object; code just
 * uses MediaMetadataKeys.NAME as a compile-time string or number.
 */
object MediaMetadataKeys {
    /**
     * Each key value in this object is a distinct string, and it must stay that way. Two constants
     * with equal values would address the same slot in any map or bundle keyed by them, so one
     * attribute would silently overwrite the other.
     */
    const val ATTR_MEDIA_ID = "com.bribevan.androidradio.ATTR_MEDIA_ID"
    /**
     * The value ends in a lowercase mime_type suffix rather than ATTR_MIME_TYPE. It still differs
     * from METADATA_KEY_CAST_MIME_TYPE, whose suffix is cast_mime_type, so the two keys never
     * collide.
     */
    const val ATTR_MIME_TYPE = "com.bribevan.androidradio.mime_type"
    const val ATTR_MEDIA_TYPE = "com.bribevan.androidradio.ATTR_MEDIA_TYPE"
    const val ATTR_MEDIA_ITEM = "com.bribevan.androidradio.ATTR_MEDIA_ITEM"
    const val ATTR_ALBUM_ID = "com.bribevan.androidradio.ATTR_ALBUM_ID"
    const val ATTR_ALBUM_NAME = "com.bribevan.androidradio.ATTR_ALBUM_NAME"
    const val ATTR_ALBUM_TRACK = "com.bribevan.androidradio.ATTR_ALBUM_TRACK"
    const val ATTR_ARTIST_NAME = "com.bribevan.androidradio.ATTR_ARTIST_NAME"
    const val ATTR_ALBUM_ARTIST = "com.bribevan.androidradio.ATTR_ALBUM_ARTIST"
    const val ATTR_TRACK_COLLABORATOR = "com.bribevan.androidradio.ATTR_TRACK_COLLABORATOR"
    const val ATTR_HAS_TRACK_COLLABORATOR = "com.bribevan.androidradio.ATTR_TRACK_SHOW_COLLABORATOR"
    const val ATTR_LUFS_VALUE = "om.bribevan.androidradio.ATTR_LUFS_VALUE"
    const val ATTR_CUSTOM_TRACKBAR_IMAGE = "com.bribevan.androidradio.ATTR_CUSTOM_TRACKBAR_IMAGE"
    const val ATTR_CREDIT_TAGS = "com.bribevan.androidradio.ATTR_CREDIT_TAGS"
    const val ATTR_ARTIST_TAGS = "com.bribevan.androidradio.ATTR_ARTIST_TAGS"
    const val ATTR_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_ALBUM_ART_URI"
    const val ATTR_ALBUM_THUMBNAIL_ART_URI = "com.bribevan.androidradio.ATTR_ALBUM_THUMBNAIL_ART_URI"
    const val ATTR_SHARE_TEXT = "com.bribevan.androidradio.ATTR_SHARE_TEXT"
    const val ATTR_ALBUM_SHARE_TEXT = "com.bribevan.androidradio.ATTR_ALBUM_SHARE_TEXT"
    const val ATTR_ALBUM_RELEASE_YEAR = "com.bribevan.androidradio.ATTR_ALBUM_RELEASE_YEAR"
    const val ATTR_SECTION_SHOW_LINK = "com.bribevan.androidradio.ATTR_SECTION_SHOW_LINK"
    /**
     * Several keys are prefixes of others. For example, ...ATTR_SECTION_LINK is the start of
     * ...ATTR_SECTION_LINK_TITLE, and ATTR_CREDITS, ATTR_LYRICS and ATTR_TRACKLIST pair the same
     * way with their longer forms. Lookups must compare whole strings, because a startsWith test
     * on the shorter key would match both.
     */
    const val ATTR_SECTION_LINK = "com.bribevan.androidradio.ATTR_SECTION_LINK"
    const val ATTR_SECTION_LINK_TITLE = "com.bribevan.androidradio.ATTR_SECTION_LINK_TITLE"
    const val ATTR_BG_COLORS = "com.bribevan.androidradio.ATTR_BG_COLORS"
    const val ATTR_ROW_COUNT = "com.bribevan.androidradio.ATTR_ROW_COUNT"
    const val ATTR_CREDITS = "com.bribevan.androidradio.ATTR_CREDITS"
    const val ATTR_CREDITS_LIST = "com.bribevan.androidradio.ATTR_CREDITS_LIST"
    const val ATTR_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PLAY_COUNT"
    const val ATTR_LIKES_COUNT = "com.bribevan.androidradio.ATTR_LIKES_COUNT"
    const val ATTR_CREATED_AT = "com.bribevan.androidradio.ATTR_CREATED_AT"
    const val ATTR_DATE_ADDED = "com.bribevan.androidradio.ATTR_DATE_ADDED"
    const val ATTR_UPDATED_AT = "com.bribevan.androidradio.ATTR_UPDATED_AT"
    const val ATTR_SONG_NAME = "com.bribevan.androidradio.ATTR_SONG_NAME"
    const val ATTR_ACTION_KEY = "com.bribevan.androidradio.ATTR_ACTION_KEY"
    const val ATTR_DRAW_ITEMS_AS_RECTANGLE = "com.bribevan.androidradio.ATTR_DRAW_ITEMS_AS_RECTANGLE"
    const val ATTR_SECTION_ID = "com.bribevan.androidradio.ATTR_SECTION_ID"
    const val ATTR_LYRICS_SNIPPETS = "com.bribevan.androidradio.ATTR_LYRICS_SNIPPETS"
    const val ATTR_LYRICS = "com.bribevan.androidradio.ATTR_LYRICS"
    const val ATTR_CAPTION = "com.bribevan.androidradio.ATTR_CAPTION"
    const val ATTR_DESCRIPTION = "com.bribevan.androidradio.ATTR_DESCRIPTION"
    const val ATTR_EXPLICIT = "com.bribevan.androidradio.ATTR_EXPLICIT"
    const val ATTR_LINK_TITLE = "com.bribevan.androidradio.ATTR_LINK_TITLE"
    const val ATTR_LINK_URL = "com.bribevan.androidradio.ATTR_LINK_URL"
    const val ATTR_TRACKLIST = "com.bribevan.androidradio.ATTR_TRACKLIST"
    const val ATTR_TRACKLIST_SYNCED = "com.bribevan.androidradio.ATTR_TRACKLIST_SYNCED"
    /**
     * The playlist keys from here on repeat suffixes used elsewhere, such as SHARE_TEXT and
     * ALBUM_ART_URI. They stay distinct only because each value carries the PLAYLIST_ segment.
     */
    const val ATTR_PLAYLIST_ID = "com.bribevan.androidradio.ATTR_PLAYLIST_ID"

    const val ATTR_QUEUE_TYPE = "com.bribevan.androidradio.ATTR_QUEUE_TYPE"

    const val ATTR_REELS_QUEUE_DATA = "com.bribevan.androidradio.ATTR_REELS_QUEUE_DATA"

    const val ATTR_PLAYLIST_ALBUM_ART_URI = "com.bribevan.androidradio.ATTR_PLAYLIST_ALBUM_ART_URI"
    const val ATTR_PLAYLIST_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_NAME"
    const val ATTR_PLAYLIST_OWNER = "com.bribevan.androidradio.ATTR_PLAYLIST_OWNER"
    const val ATTR_PLAYLIST_DESC = "com.bribevan.androidradio.ATTR_PLAYLIST_DESC"
    const val ATTR_PLAYLIST_TYPE = "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE"
    const val ATTR_PLAYLIST_PUBLIC = "com.bribevan.androidradio.ATTR_PLAYLIST_PUBLIC"
    const val ATTR_PLAYLIST_BG_COLOR = "com.bribevan.androidradio.ATTR_PLAYLIST_BG_COLOR"
    const val ATTR_PLAYLIST_SHARE_TEXT = "com.bribevan.androidradio.ATTR_PLAYLIST_SHARE_TEXT"
    const val ATTR_PLAYLIST_LAST_UPDATE = "com.bribevan.androidradio.ATTR_PLAYLIST_LAST_UPDATE"
    const val ATTR_PODCAST_ID = "com.bribevan.androidradio.ATTR_PODCAST_ID"
    /**
     * The podcast and playlist follow keys differ only in the PODCAST_ or PLAYLIST_ segment, so
     * the same attribute on the two kinds of item needs separate constants.
     */
    const val ATTR_PODCAST_FOLLOWING = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWING"
    const val ATTR_PODCAST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PODCAST_FOLLOWERS"
    const val ATTR_PLAYLIST_FOLLOWING = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWING"
    const val ATTR_PLAYLIST_FOLLOWERS = "com.bribevan.androidradio.ATTR_PLAYLIST_FOLLOWERS"
    const val ATTR_PLAYLIST_COLLABORATORS = "com.bribevan.androidradio.ATTR_PLAYLIST_COLLABORATORS"
    const val ATTR_PLAYLIST_CATEGORY_NAME = "com.bribevan.androidradio.ATTR_PLAYLIST_CATEGORY_NAME"
    const val ATTR_PLAYLIST_BY = "com.bribevan.androidradio.ATTR_PLAYLIST_BY"
    const val ATTR_PLAYLIST_MINE = "com.bribevan.androidradio.ATTR_PLAYLIST_MINE"
    const val ATTR_IS_SAVED = "com.bribevan.androidradio.ATTR_IS_SAVED"
    const val ATTR_SLEEP_TIMER_DURATION = "com.bribevan.androidradio.ATTR_SLEEP_TIMER_DURATION"
    const val ATTR_PODCAST_SHOW_TITLE = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_TITLE"
    const val ATTR_PODCAST_SHOW_SHORT_DATE = "com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE"
    const val ATTR_PODCAST_SHOW_META = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_META"
    const val ATTR_PODCAST_SHOW_PERMLINK = "com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK"
    const val ATTR_SHUFFLE = "com.bribevan.androidradio.ATTR_SHUFFLE"

    const val ATTR_DURATION_SECS = "com.bribevan.androidradio.ATTR_DURATION_SECS"
    const val ATTR_PAYWALL_SOURCE = "com.bribevan.androidradio.ATTR_PAYWALL_SOURCE"
    const val ATTR_FROM_ARTIST_PAGE = "com.bribevan.androidradio.ATTR_FROM_ARTIST_PAGE"
    const val ATTR_FROM_MY_MUSIC = "com.bribevan.androidradio.ATTR_FROM_MY_MUSIC"

    const val ATTR_REEL_META_DATA = "com.bribevan.androidradio.ATTR_REEL_META_DATA"
    const val ATTR_SYNC_STATUS = "com.bribevan.androidradio.ATTR_SYNC_STATUS"

    const val ATTR_SHOW_TRACK_NUMBER = "com.bribevan.androidradio.ATTR_SHOW_TRACK_NUMBER"
    const val ATTR_SHOW_ROW_NUMBER = "com.bribevan.androidradio.ATTR_SHOW_ROW_NUMBER"

    const val ATTR_BACKGROUND_VIDEO_URL = "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_URL"
    const val ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR = "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_OVERLAY_COLOR"
    const val ATTR_BACKGROUND_VIDEO_BG_COLOR = "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_BG_COLOR"
    const val ATTR_BACKGROUND_VIDEO_HIDE_COVER = "com.bribevan.androidradio.ATTR_BACKGROUND_VIDEO_HIDE_COVER"
    //Podcasts
    const val ATTR_PODCAST_PLAY_COUNT = "com.bribevan.androidradio.ATTR_PODCAST_PLAY_COUNT"


    /**
     * The METADATA_KEY_ values insert a media segment after the package prefix. Even a key whose
     * suffix matched an ATTR_ key would therefore produce a different string.
     */
    const val METADATA_KEY_TRACK_NAME = "com.bribevan.androidradio.media.METADATA_KEY_TRACK_NAME"
    const val METADATA_KEY_MEDIA_LIKED = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_LIKED"
    const val METADATA_KEY_MEDIA_FLAGS = "com.bribevan.androidradio.media.METADATA_KEY_MEDIA_FLAGS"
    const val METADATA_KEY_MY_MUSIC_STATUS = "com.bribevan.androidradio.media.METADATA_KEY_MY_MUSIC_STATUS"
    const val METADATA_KEY_IS_TALK_SHOW = "com.bribevan.androidradio.media.METADATA_KEY_IS_TALK_SHOW"

    const val METADATA_KEY_AUDIO_ADS = "com.bribevan.androidradio.media.METADATA_KEY_AUDIO_ADS"

    /**
     * The cast keys use lowercase suffixes with no ATTR_ or METADATA_KEY_ part. The numeric
     * constants placed among them are values, not keys.
     */
    const val METADATA_KEY_CAST_MEDIA_URI = "com.bribevan.androidradio.cast_media_uri"
    const val METADATA_KEY_CAST_MEDIA_TYPE = "com.bribevan.androidradio.cast_media_type"
    /**
     * DEFAULT_CAST_MEDIA_TYPE is an Int, while UNKNOWN_CAST_MEDIA_TYPE is a Long because of its L
     * suffix. Kotlin rejects == between an Int and a Long expression, so code comparing a stored
     * value with both must convert one side, for example DEFAULT_CAST_MEDIA_TYPE.toLong().
     */
    const val DEFAULT_CAST_MEDIA_TYPE = 3
    const val UNKNOWN_CAST_MEDIA_TYPE = -1L
    const val METADATA_KEY_CAST_STREAM_TYPE = "com.bribevan.androidradio.cast_stream_type"
    /**
     * DEFAULT_CAST_MEDIA_STREAM_TYPE and UNKNOWN_CAST_MEDIA_STREAM_TYPE follow the same split: the
     * default is an Int and the unknown marker is a Long, so comparing them needs the same
     * conversion.
     */
    const val DEFAULT_CAST_MEDIA_STREAM_TYPE = 1
    const val UNKNOWN_CAST_MEDIA_STREAM_TYPE = -1L
    /**
     * The title, MIME type, subtitle and album art keys that follow have no numeric companions.
     * They are plain string keys like the rest of the object and must also stay distinct from
     * every other value.
     */
    const val METADATA_KEY_CAST_MEDIA_TITLE = "com.bribevan.androidradio.cast_media_title"
    const val METADATA_KEY_CAST_MIME_TYPE = "com.bribevan.androidradio.cast_mime_type"
    const val METADATA_KEY_CAST_MEDIA_SUBTITLE = "com.bribevan.androidradio.cast_media_subtitle"
    const val METADATA_KEY_CAST_ALBUM_ART_URI = "com.bribevan.androidradio.cast_album_art_uri"
}
