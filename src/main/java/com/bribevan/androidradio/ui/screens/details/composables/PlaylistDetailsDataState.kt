package com.bribevan.androidradio.ui.screens.details.composables

import android.net.Uri
import androidx.compose.ui.graphics.Color
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.domain.model.GradientColors
import kotlinx.collections.immutable.ImmutableList

/** The playlist a details page shows: its header (title, by-line, cover, colours) and its tracks. */
data class PlaylistDetailsDataState(
    val id: String,
    val playlistName: String,
    val artists: String?,
    val description: String?,
    val shareText: String?,
    val items: ImmutableList<MediaItemUI>,
    val hasAllTracksBeenDownloaded: Boolean,
    val updatedTimeAgo: String?,
    val gradient: ImmutableList<Color>,
    val coverUrl: Uri?,
    val isGradientVisible: Boolean,
    val gradientColors: GradientColors,
    val totalDurationSecs: Double,
)
