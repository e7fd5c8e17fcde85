package com.bribevan.androidradio.share

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Identifies the content being shared, for share-link tracking.
 */
sealed interface ShareTrackingInfo : Parcelable {
    @Parcelize data class Mp3(val id: Long) : ShareTrackingInfo

    @Parcelize data class Mp3Album(val id: Long) : ShareTrackingInfo

    @Parcelize data class Video(val id: Long) : ShareTrackingInfo

    @Parcelize data class Podcast(val id: Long) : ShareTrackingInfo

    /**
     * Playlist ids are strings; toTracking sends both playlist kinds as "playlist", told apart
     * only by "mp3" or "video".
     */
    @Parcelize data class Mp3Playlist(val id: String) : ShareTrackingInfo

    @Parcelize data class VideoPlaylist(val id: String) : ShareTrackingInfo

    /**
     * Keyed by name, not by id.
     */
    @Parcelize data class Artist(val name: String) : ShareTrackingInfo

    @Parcelize data class Event(val id: Long) : ShareTrackingInfo

    /**
     * Tracked under the type "story_video".
     */
    @Parcelize data class Reel(val id: Long) : ShareTrackingInfo

    /** A user's own story (selfie video), tracked under the type "selfie". */
    @Parcelize data class Selfie(val id: Long) : ShareTrackingInfo
}
