/*
 * Holds the display state for the now-playing transport row: which drawable each of the three
 * buttons shows, and whether each is enabled or, for the skip buttons, visible.
 */
package com.bribevan.androidradio.ui.screens.nowplaying.composables

import androidx.annotation.DrawableRes
import com.bribevan.androidradio.R

data class TransportControls(
    @DrawableRes
    val skipNext: Int = R.drawable.ic_skip_next,
    @DrawableRes
    val skipPrevious: Int = R.drawable.ic_skip_previous,
    @DrawableRes
    val playPause: Int = R.drawable.ic_play,
    val skipToNextEnabled: Boolean = false,
    val skipToPreviousEnabled: Boolean = false,
    val playPauseEnabled: Boolean = false,
    val skipToNextVisible: Boolean = true,
    val skipToPreviousVisible: Boolean = true,
)
