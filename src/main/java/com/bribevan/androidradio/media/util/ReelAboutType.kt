package com.bribevan.androidradio.media.util

enum class ReelAboutType {
    ARTIST,
    COMING_SOON,
    FEATURED_VIDEO_PLAYLIST,
    MY_MP3_PLAYLIST,
    FEATURED_MP3_PLAYLIST,
    PODCAST,
    MP3,
    VIDEO,
    MEMORIES,
    SUBSCRIPTION,
    EVENT,
    LINK,
    PRE_RELEASE,
    SPECIALS,
    ALBUM,
    REEL,
    EDIT_PROFILE,
    USER_PROFILE,
    SETTINGS,
    MY_MUSIC_LIKED,
    CTA_FEED,
    Other
}
