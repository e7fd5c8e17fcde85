/*
 * Describes shareable content as parcelable variants, each carrying the id or name that identifies
 * it, and converts any variant to a domain SharedLinkTracking through an exhaustive when. Numeric
 * ids become strings, while both playlist variants map to type "playlist" and differ only by a
 * third argument.
 */
package com.bribevan.androidradio.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.bribevan.domain.model.SharedLinkTracking

/**
 * Identifies the content being shared, for share-link tracking.
 */
sealed interface ShareTrackingInfo : Parcelable {
    @Parcelize data class Mp3(val id: Long) : ShareTrackingInfo

    @Parcelize data class Mp3Album(val id: Long) : ShareTrackingInfo

    @Parcelize data class Video(val id: Long) : ShareTrackingInfo

    @Parcelize data class Podcast(val id: Long) : ShareTrackingInfo

    /**
     * Its string id passes through unchanged, and the third argument "mp3" tells it apart from
     * VideoPlaylist.
     */
    @Parcelize data class Mp3Playlist(val id: String) : ShareTrackingInfo

    @Parcelize data class VideoPlaylist(val id: String) : ShareTrackingInfo

    /**
     * Identified by name rather than an id, and that name is the tracked value.
     */
    @Parcelize data class Artist(val name: String) : ShareTrackingInfo

    @Parcelize data class Event(val id: Long) : ShareTrackingInfo

    /**
     * Tracked as "story_video", so Reel(42) becomes type "story_video" with id "42".
     */
    @Parcelize data class Reel(val id: Long) : ShareTrackingInfo

    /** A user's own story (selfie video), tracked under the type "selfie". */
    @Parcelize data class Selfie(val id: Long) : ShareTrackingInfo
}

/**
 * Maps [ShareTrackingInfo] to the domain [SharedLinkTracking].
 */
fun ShareTrackingInfo.toTracking(): SharedLinkTracking =
    when (this) {
        is ShareTrackingInfo.Mp3 -> SharedLinkTracking("mp3", id.toString())
        is ShareTrackingInfo.Mp3Album -> SharedLinkTracking("mp3_album", id.toString())
        is ShareTrackingInfo.Video -> SharedLinkTracking("video", id.toString())
        is ShareTrackingInfo.Podcast -> SharedLinkTracking("podcast", id.toString())
        is ShareTrackingInfo.Mp3Playlist -> SharedLinkTracking("playlist", id, "mp3")
        is ShareTrackingInfo.VideoPlaylist -> SharedLinkTracking("playlist", id, "video")
        is ShareTrackingInfo.Artist -> SharedLinkTracking("artist", name)
        is ShareTrackingInfo.Event -> SharedLinkTracking("event", id.toString())
        is ShareTrackingInfo.Reel -> SharedLinkTracking("story_video", id.toString())
        is ShareTrackingInfo.Selfie -> SharedLinkTracking("selfie", id.toString())
    }
