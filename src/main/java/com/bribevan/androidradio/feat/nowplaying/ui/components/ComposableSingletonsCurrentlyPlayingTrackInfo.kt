/*
 * Holds one composable lambda that draws CurrentlyPlayingTrackInfo at full width with a fixed
 * title and subtitle string.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Suppress("unused")
object `ComposableSingletons$CurrentlyPlayingTrackInfoKt` {
    internal val currentlyPlayingTrackInfo: @Composable () -> Unit = {
        CurrentlyPlayingTrackInfo(
            Modifier.fillMaxWidth(),
            "Sample Track Title",
            "Sample Subtitle"
        )
    }
}
