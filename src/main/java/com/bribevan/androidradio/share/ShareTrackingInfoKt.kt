@file:JvmName("ShareTrackingInfoKt")

package com.bribevan.androidradio.share

import com.bribevan.domain.model.SharedLinkTracking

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
