/*
 * Describes the playlist details screen as one of three states: loading, an error, or loaded
 * content. The content state carries the playlist's metadata, its people, tracks and colors, and a
 * few flags for what the screen shows.
 */
package com.bribevan.androidradio.ui.screens.playlist.details

import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.domain.model.PlaylistCollaborator
import com.bribevan.domain.model.PlaylistOwner
import com.bribevan.domain.model.UserRole
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap

/**
 * The interface is sealed, so a `when` over these states can cover every case without an else
 * branch.
 */
sealed interface PlaylistDetailsUiState {

    data object Loading : PlaylistDetailsUiState

    /**
     * offline lets the screen tell a connectivity failure apart from other errors, and message may
     * be null.
     */
    data class Error(
        val offline: Boolean,
        val message: String?,
    ) : PlaylistDetailsUiState

    /**
     * Only pinStatus and showRemoveDownloadsSheet have defaults, NotEligible and false, so every
     * other field must be supplied.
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
        val tracks: ImmutableList<PlaylistDetailsTrackUi>,
        val showSelectPlayLimitBanner: Boolean,
        val shareLink: String?,
        val playlistTopColor: String,
        val playlistBottomColor: String,
        val videoLikesCountByMediaId: ImmutableMap<String, String?>,
        val pinStatus: PinStatus = PinStatus.NotEligible,
        val showRemoveDownloadsSheet: Boolean = false,
    ) : PlaylistDetailsUiState {

        /**
         * following defaults to false, but Content holds this as a nullable field, so a null
         * followingState is a different case from false.
         */
        data class FollowingState(
            val following: Boolean = false,
        )
    }
}
