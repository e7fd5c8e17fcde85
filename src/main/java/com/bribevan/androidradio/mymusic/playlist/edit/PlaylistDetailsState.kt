/*
 * Holds what a playlist details screen shows for one playlist, and turns the optional stored
 * background color text into an ARGB int.
 */
package com.bribevan.androidradio.mymusic.playlist.edit

import android.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.bribevan.core.designsystem.color.ColorPalette
import com.bribevan.domain.model.UserRole

data class PlaylistDetailsState(
    val id: String,
    val photo: String,
    val title: String,
    val hasCustomPhoto: Boolean,
    val userRole: UserRole,
    val followersCount: Int,
    val durationInSeconds: Double?,
    val lastUpdateDate: String?,
    private val playlistBgColor: String?
) {
    fun getBgColor(): Int {
        // A null color falls back to cursedBlack; other text goes through Color.parseColor, which
        // throws on text it cannot parse.
        return playlistBgColor?.let { Color.parseColor(it) }
            ?: ColorPalette.cursedBlack.toArgb()
    }
}
