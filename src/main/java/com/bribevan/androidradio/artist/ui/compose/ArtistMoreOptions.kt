/*
 * An immutable snapshot of what an artist's more-options menu shows: the thumbnail and name, the
 * follow and pin state, and which actions are visible.
 */
package com.bribevan.androidradio.artist.ui.compose

import android.net.Uri
import androidx.compose.runtime.Immutable
import com.bribevan.androidradio.common.models.PinStatus

@Immutable
data class ArtistMoreOptions(
    val thumbnail: Uri?,
    val name: String,
    val showFollow: Boolean,
    val isFollowing: Boolean,
    val isSuggestedLess: Boolean,
    val pinStatus: PinStatus,
    val showShare: Boolean,
    val showShuffleSongs: Boolean,
    val showShuffleVideos: Boolean,
)
