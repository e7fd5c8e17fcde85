/*
 * Holds composable lambdas as single shared instances, so the Live TV screen and its previews
 * reuse the same function values rather than building new ones. Two lambdas wrap CastButton at
 * CAST_BUTTON_SIZE, one for a RowScope and one for an AnimatedVisibilityScope. The other two
 * render LiveTvScreen filling the available space.
 */
package com.bribevan.androidradio.livetv.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bribevan.androidradio.feat.nowplaying.ui.components.button.CastButton

internal object ComposableSingletonsLiveTvScreenKt {
    // Cast button shown in the full screen player's action row
    val fullScreenPlayerCastButton: @Composable RowScope.() -> Unit = {
        CastButton(
            modifier = Modifier.size(CAST_BUTTON_SIZE),
        )
    }

    // Cast button shown while the controls are visible
    val animatedCastButton: @Composable AnimatedVisibilityScope.() -> Unit = {
        CastButton(
            modifier = Modifier
                .padding(16.dp)
                .size(CAST_BUTTON_SIZE),
        )
    }

    /**
     * Preview with the fourth argument true and the fifth false; the null and the three empty
     * lambdas mean that no callback does anything.
     */
    val liveTvScreenPreviewFirst: @Composable () -> Unit = {
        LiveTvScreen(
            Modifier.fillMaxSize(),
            "RJTV Live Stream",
            null,
            true,
            false,
            {},
            {},
            {},
        )
    }

    /**
     * Same as the first preview but with the two booleans swapped, so both combinations can be
     * seen.
     */
    val liveTvScreenPreviewSecond: @Composable () -> Unit = {
        LiveTvScreen(
            Modifier.fillMaxSize(),
            "RJTV Live Stream",
            null,
            false,
            true,
            {},
            {},
            {},
        )
    }
}
