/*
 * Holds one sample composable that draws AvatarCheckmarkOverlay, using a single 96 dp value for
 * both avatarSize and the modifier's size.
 */
package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object AvatarCheckmarkOverlaySamples {
    /**
     * Sharing one Dp value keeps avatarSize equal to the space the modifier gives the overlay.
     */
    internal val checkmarkOverlay: @Composable () -> Unit = {
        val size: Dp = 96.dp
        AvatarCheckmarkOverlay(
            avatarSize = size,
            modifier = Modifier.size(size),
        )
    }
}
