package com.bribevan.androidradio

import android.net.Uri
import android.os.Bundle
import androidx.annotation.DrawableRes

/** What the main screen's mini player shows (MainViewModel.miniPlayerState). */
data class NowPlayingMiniPlayerState(
    val mediaId: String,
    val mediaTitle: String?,
    val mediaSubtitle: String?,
    val mediaProgress: NowPlayingMiniPlayerProgress?,
    @DrawableRes val actionButtonDrawableResourceId: Int?,
    val isConnectedToMusicService: Boolean,
    /** The media description's extras. */
    val displayUrl: Bundle? = null,
    /** Null while nothing playable is loaded: the mini player is then hidden. */
    val mediaContent: NowPlayingMiniPlayerTrackContent?,
)

/** Position and length of the current track, in seconds. */
data class NowPlayingMiniPlayerProgress(
    val trackPositionSecs: Long,
    val trackDurationSecs: Long,
)

/** The mini player's thumbnail: the artwork of a song or podcast, or the playing video itself. */
sealed interface NowPlayingMiniPlayerTrackContent {
    data class Audio(val albumArtworkUri: Uri?) : NowPlayingMiniPlayerTrackContent

    data object Video : NowPlayingMiniPlayerTrackContent
}

/** Before the music service has told anything. */
val miniPlayerStateNone = NowPlayingMiniPlayerState(
    mediaId = "",
    mediaTitle = null,
    mediaSubtitle = null,
    mediaProgress = null,
    actionButtonDrawableResourceId = null,
    isConnectedToMusicService = false,
    mediaContent = null,
)
