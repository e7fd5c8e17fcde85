/*
 * Builds a media browser item from a content type and an id. The type picks an id prefix, then "/"
 * and the id are appended, and the item is flagged browsable or playable. An unknown type or
 * playlist subtype yields null. A null id also yields null, except for edit_profile, profile,
 * settings and liked_music. Video playlists also record a playlist type in the given extras.
 */
package com.bribevan.androidradio.util

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat

@Deprecated("This will be removed from the codebase when we refactor the project.")
fun getMediaItemOrNull(
    id: String?,
    type: String,
    subtype: String? = null,
    isMyPlaylist: Boolean = false,
    extras: Bundle = Bundle()
): MediaBrowserCompat.MediaItem? {
    val mediaId = StringBuilder()
    // Set by the matching branch of the when below; it decides FLAG_BROWSABLE over FLAG_PLAYABLE.
    var browsable = false
    // Cleared for an unmatched type or playlist subtype, whose prefix is empty, so that no item is
    // built and null is returned.
    var isKnownType = true
    mediaId.append(
        when (type) {
            "artist" -> {
                browsable = true
                "__ARTIST_NAME__"
            }
            "mp3_album" -> {
                browsable = true
                "__ALBUM_ID__"
            }
            "video" -> "__VIDEO_ID__"
            "podcast" -> "__PODCAST_ID__"
            "show" -> {
                browsable = true
                "__PODCAST_SHOW_ID__"
            }
            "mp3" -> "__MP3_ID__"
            "story_video" -> "__REEL_ID__"
            "profile" -> {
                browsable = true
                "__PROFILE_ID__"
            }
            "user" -> {
                browsable = true
                "__PROFILE_ID__"
            }
            "edit_profile" -> {
                browsable = true
                "__EDIT_PROFILE_ID__"
            }
            "event" -> {
                browsable = true
                "__EVENT_ID__"
            }
            "prerelease" -> {
                browsable = true
                "__PRE_RELEASE_ID__"
            }
            "liked_music" -> {
                browsable = true
                "__SECTION_MY_MUSIC__/__SECTION_LIKED_MP3S__"
            }
            "settings" -> {
                browsable = true
                "__SETTINGS_ID__"
            }
            "playlist" -> {
                browsable = true
                when (subtype) {
                    "mp3" -> "__MP3_PLAYLIST_ID__"
                    "video" -> {
                        // Writes into the extras bundle that was passed in, so a caller's own
                        // bundle gains this key.
                        extras.putString(
                            "com.bribevan.androidradio.ATTR_PLAYLIST_TYPE",
                            if (isMyPlaylist) {
                                "PLAYLIST_TYPE_MY_PLAYLIST"
                            } else {
                                "PLAYLIST_TYPE_FEATURED_PLAYLIST"
                            }
                        )
                        "__VIDEO_PLAYLIST_ID__"
                    }
                    else -> {
                        isKnownType = false
                        ""
                    }
                }
            }
            else -> {
                isKnownType = false
                ""
            }
        }
    )
    // These four types need no id, so type "settings" with a null id gives media id
    // "__SETTINGS_ID__", while "artist" with a null id returns null.
    if (id != null || listOf("edit_profile", "profile", "settings", "liked_music").contains(type)) {
        if (isKnownType) {
            // Setting current id
            if (!id.isNullOrEmpty()) {
                mediaId.append('/')
                mediaId.append(id)
            }
            return MediaBrowserCompat.MediaItem(
                MediaDescriptionCompat.Builder().apply {
                    setExtras(extras)
                    setMediaId(mediaId.toString())
                }.build(),
                if (browsable) MediaBrowserCompat.MediaItem.FLAG_BROWSABLE else MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
            )
        }
    }
    return null
}
