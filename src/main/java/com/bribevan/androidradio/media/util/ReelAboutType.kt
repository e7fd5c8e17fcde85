/*
 * Classifies a browsable media item by the prefix or exact value of its media ID, and toShape then
 * maps that type, or null, to a thumbnail shape. A separate converter builds a FollowedArtist from
 * an item's title and icon.
 */
package com.bribevan.androidradio.media.util

import android.support.v4.media.MediaBrowserCompat
import com.bribevan.domain.model.FollowedArtist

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

/**
 * Null and every type other than ARTIST and USER_PROFILE give ROUNDED_CORNER.
 */
fun ReelAboutType?.toShape() = when (this) {
    ReelAboutType.ARTIST, ReelAboutType.USER_PROFILE -> ReelAboutThumbnailShape.CIRCLE
    else -> ReelAboutThumbnailShape.ROUNDED_CORNER
}

/**
 * Branches are tested in order and the first match wins. A null mediaId throws, while an ID that
 * matches nothing gives null.
 */
fun MediaBrowserCompat.MediaItem.extractRealAboutType(): ReelAboutType? = (mediaId
    ?: throw IllegalStateException("missing mediaId!"))
    .run {
        when {
            startsWith("__ARTIST_NAME__/") -> ReelAboutType.ARTIST
            startsWith("__SECTION_COMING_SOON__") -> ReelAboutType.COMING_SOON
            startsWith("__VIDEO_PLAYLIST_ID__") -> ReelAboutType.FEATURED_VIDEO_PLAYLIST
            // Only the exact PLAYLIST_TYPE_MY_PLAYLIST extra gives MY_MP3_PLAYLIST; a missing
            // bundle or key gives FEATURED_MP3_PLAYLIST.
            startsWith("__MP3_PLAYLIST_ID__") ->
                if (description.extras?.getString("com.bribevan.androidradio.ATTR_PLAYLIST_TYPE") == "PLAYLIST_TYPE_MY_PLAYLIST") {
                    ReelAboutType.MY_MP3_PLAYLIST
                } else {
                    ReelAboutType.FEATURED_MP3_PLAYLIST
                }
            // This exact match runs before startsWith("EVENTS"), so a bare "EVENTS" gives Other
            // while "EVENTS/x" gives EVENT.
            setOf(
                "",
                "ALBUMS",
                "VIDEOS",
                "PODCASTS",
                "EVENTS"
            ).contains(this) -> ReelAboutType.Other
            startsWith("__PODCAST_ID__") -> ReelAboutType.PODCAST
            startsWith("__MP3_ID__") -> ReelAboutType.MP3
            startsWith("__VIDEO_ID__") -> ReelAboutType.VIDEO
            startsWith("__PLAY_STATS__") -> ReelAboutType.MEMORIES
            startsWith("__SUBSCRIPTION__") -> ReelAboutType.SUBSCRIPTION
            startsWith("EVENTS") -> ReelAboutType.EVENT
            startsWith("__LINK__") -> ReelAboutType.LINK
            startsWith("__PRE_RELEASE_ID__") -> ReelAboutType.PRE_RELEASE
            startsWith("SPECIALS") -> ReelAboutType.SPECIALS
            startsWith("__ALBUM_ID__") -> ReelAboutType.ALBUM
            startsWith("__REEL_ID__") -> ReelAboutType.REEL
            this == "__EDIT_PROFILE_ID__" -> ReelAboutType.EDIT_PROFILE
            startsWith("__PROFILE_ID__") -> ReelAboutType.USER_PROFILE
            this == "__SETTINGS_ID__" -> ReelAboutType.SETTINGS
            startsWith("__SECTION_MY_MUSIC__") -> ReelAboutType.MY_MUSIC_LIKED
            this == "SECTION_CTA_FEED" -> ReelAboutType.CTA_FEED
            else -> null
        }
    }

/**
 * A null title becomes the text "null", and a missing icon URI becomes an empty string.
 */
fun MediaBrowserCompat.MediaItem.toFollowedArtist(): FollowedArtist = description.title.toString().let {
    val iconUrl = description.iconUri?.toString().orEmpty()
    FollowedArtist(it, it, iconUrl, iconUrl, "")
}
