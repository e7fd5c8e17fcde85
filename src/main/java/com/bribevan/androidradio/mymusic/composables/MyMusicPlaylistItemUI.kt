/*
 * Holds the display data for one playlist entry: artwork, title, sharing link and owner, plus
 * download, follow and pin state and background colours.
 */
package com.bribevan.androidradio.mymusic.composables

import com.bribevan.androidradio.common.models.BgColors
import com.bribevan.androidradio.common.models.PinStatus

data class MyMusicPlaylistItemUI(val thumbnail: String,
                                 val title: String,
                                 val downloaded: Boolean,
                                 val mediaId: String,
                                 val shareLink: String,
                                 val owner: String?,
                                 val followedStatus: FollowedStatus,
                                 val bgColors: BgColors,
                                 val albumArtwork: String,
                                 val pinStatus: PinStatus) {

    companion object {
        /**
         * Because this enum is nested in the companion object, outside code names it as
         * MyMusicPlaylistItemUI.Companion.FollowedStatus.
         */
        enum class FollowedStatus {
            UsersPlaylist,
            Following,
            NotFollowing,
        }
    }
}
