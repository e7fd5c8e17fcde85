/*
 * Holds two fixed composable lambdas that render the synced track options sheet with sample header
 * text and no-op callbacks. One passes hasTimestamp = true and the other false, so each variant
 * can be rendered on its own without real playback state.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import androidx.compose.runtime.Composable

object ComposableSingletonsSyncedTrackOptionsBottomSheetKt {
    @JvmField
    val syncedTrackOptionsWithTimestamp: @Composable () -> Unit = {
        SyncedTrackOptionsBottomSheet(
            headerText = "Morteza Pashaei - Dele Man Dele To",
            hasTimestamp = true,
            onPlayFullSong = {},
            onClose = {},
        )
    }

    @JvmField
    val syncedTrackOptionsWithoutTimestamp: @Composable () -> Unit = {
        SyncedTrackOptionsBottomSheet(
            headerText = "Ankara Echoes - Beni Al (Ta Ki Seni Gorene Kadar)",
            hasTimestamp = false,
            onPlayFullSong = {},
            onClose = {},
        )
    }
}
