/*
 * Models what a playlist details screen can show as a closed set of states: a data-free Loading
 * placeholder, or a Content snapshot holding the playlist's metadata, people, tracks, colors and
 * banner flags in one value. All fields are vals and the lists and maps are immutable, so a change
 * means building a new state, such as with copy.
 */
package com.bribevan.androidradio.mymusic.playlist.details

import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.domain.model.UserRole
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

sealed interface MyPlaylistDetailsUiState {
    /**
     * Only pinStatus has a default, NotEligible, so every other field must be supplied when this
     * state is built.
     */
    data class Content(
        val refreshing: Boolean,
        val id: String,
        val title: String,
        val photo: String,
        val thumbnail: String?,
        val playlistBy: String?,
        val description: String?,
        val playlistIsSynced: Boolean,
        val userRole: UserRole,
        val followingState: FollowingState?,
        val owner: PlaylistOwner?,
        val collaborators: ImmutableList<PlaylistCollaborator>,
        val followersCount: Int,
        val durationInSeconds: Double?,
        val lastUpdateDate: String?,
        val backgroundColors: ImmutableList<Color>,
        val tracks: ImmutableList<MyPlaylistDetailsTrackUi>,
        val showSelectPlayLimitBanner: Boolean,
        val shareLink: String?,
        val playlistTopColor: String,
        val playlistBottomColor: String,
        val videoLikesCountByMediaId: ImmutableMap<String, String>,
        val pinStatus: PinStatus = PinStatus.NotEligible,
    ) : MyPlaylistDetailsUiState {

        /**
         * Built with no arguments, following is false; a null followingState in Content is a
         * separate value from this.
         */
        data class FollowingState(
            val following: Boolean = false,
        )
    }
    data object Loading : MyPlaylistDetailsUiState
}
