package com.bribevan.androidradio.media.library

private const val TAG = "BrowseTree"

/**
 * Splits a media ID into path parts, as in "__ALBUM_ID__/7|42".
 */
const val SEPARATOR = '/'
/**
 * Comes after the parent path and before the playable item's own ID.
 */
const val LEAF = '|'
const val ANDROID_AUTO_ROOT = "__ANDROID_AUTO__"
const val RECENT_ROOT = "__RECENT__"
const val HOME_ROOT = "__HOME__"
const val LIVE_TV = "__LIVE_TV__"
const val RESOURCE_ROOT_URI = "android.resource://com.bribevan.androidradio/drawable/"

const val MP3_CATEGORIES = "__MP3_CATEGORIES__"
const val MP3_PLAYLISTS_AND_CATEGORIES = "__MP3_PLAYLISTS_AND_CATEGORIES__"
const val VIDEO_CATEGORIES = "__VIDEO_CATEGORIES__"
const val PODCAST_CATEGORIES = "__PODCAST_CATEGORIES__"

const val EVENTS_LINK = "EVENTS"

const val MP3S_LINK = "MP3S"
const val VIDEOS_LINK = "VIDEOS"
const val SHOWS_LINK = "SHOWS"
const val PODCASTS_LINK = "PODCASTS"
const val SPECIALS_LINK = "SPECIALS"
const val ALBUMS_LINK = "ALBUMS"
