/*
 * Immutable snapshot of what the album details screen renders: colors, artwork, text, track list,
 * download and pin status. A changed screen is expressed by copying it with new values rather than
 * mutating fields.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import android.net.Uri
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.GradientColors
import kotlinx.collections.immutable.ImmutableList

data class AlbumDetailsState(
    val backgroundColors: ImmutableList<Color>,
    val albumArtwork: Uri? = null,
    val albumThumbnail: Uri? = null,
    val title: String,
    val subtitle: String,
    val shareLink: String?,
    val tracks: ImmutableList<MediaItemUI.Mp3>,
    val allTracksDownloaded: Boolean,
    val gradientColors: GradientColors = GradientColors(),
    val durationInSeconds: Double,
    val trackCount: Int,
    val releaseYear: String?,
    val pinStatus: PinStatus = PinStatus.NotEligible,
    val albumId: String = "",
    /** False until the album's tracks have come from the media service. */
    val loaded: Boolean = false,
) {
    /**
     * Skips disabled tracks and is recomputed on each read; null when the list is empty or every
     * track is disabled. For tracks [disabled, enabled, enabled] it returns the second one.
     */
    val firstPlayableTrack: MediaItemUI.Mp3?
        get() = tracks.firstOrNull { !it.disabled }
}
