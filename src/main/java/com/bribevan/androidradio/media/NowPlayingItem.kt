/*
 * Pairs a media id with a playback state and gives that state back only for ids that name the same
 * playable item. Two ids match when both map to the same playable type and their extracted ids are
 * equal. An id that is not playable never matches, even against itself, so playbackStateIfMatches
 * returns null.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.util.extractId
import com.bribevan.androidradio.media.util.isLeafItem
import com.bribevan.androidradio.media.util.isMp3
import com.bribevan.androidradio.media.util.isPodcast
import com.bribevan.androidradio.media.util.isVideoOrVideoPlaylist
import com.bribevan.core.ui.card.PlaybackState

data class NowPlayingItem(val mediaId: String, val playbackState: PlaybackState) {
    fun playbackStateIfMatches(mediaId: String): PlaybackState? {
        return takeIf { it.matches(mediaId) }?.playbackState
    }

    private fun matches(mediaId: String): Boolean {
        val thisPlayableMediaType = playableMediaTypeOf(this.mediaId)
        return thisPlayableMediaType != null
                && thisPlayableMediaType == playableMediaTypeOf(mediaId)
                && this.mediaId.extractId() == mediaId.extractId()
    }

    private enum class PlayableMediaType { Mp3, Video, Podcast }

    private fun isPlayableMediaItem(mediaId: String): Boolean {
        return mediaId.startsWith(PODCAST_ID)
                || mediaId.startsWith(MP3_ID)
                || mediaId.startsWith(VIDEO_ID)
                || mediaId.isLeafItem()
    }

    /**
     * Checks run in order, so an id passing more than one type test is classed as Podcast first,
     * then Video. An id that passes the playable test but no type test yields null.
     */
    private fun playableMediaTypeOf(mediaId: String): PlayableMediaType? {
        return when {
            !isPlayableMediaItem(mediaId) -> null
            isPodcast(mediaId) -> PlayableMediaType.Podcast
            isVideoOrVideoPlaylist(mediaId) -> PlayableMediaType.Video
            isMp3(mediaId) -> PlayableMediaType.Mp3
            else -> null
        }
    }

    private companion object {
        const val MP3_ID = "__MP3_ID__"
        const val VIDEO_ID = "__VIDEO_ID__"
        const val PODCAST_ID = "__PODCAST_ID__"
    }
}
