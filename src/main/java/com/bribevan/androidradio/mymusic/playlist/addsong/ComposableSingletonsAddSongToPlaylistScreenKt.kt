package com.bribevan.androidradio.mymusic.playlist.addsong

import androidx.compose.runtime.Composable

import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons

/**
 * Keeps one lambda instance that every composition reuses.
 */
internal object ComposableSingletonsAddSongToPlaylistScreenKt {
    // Close icon content shown on the add-song screen
    val closeIcon: @Composable () -> Unit = {
        RJIcon(RJIcons.close)
    }
}
