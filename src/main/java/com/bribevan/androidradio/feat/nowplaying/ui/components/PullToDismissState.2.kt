package com.bribevan.androidradio.feat.nowplaying.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalWindowInfo

@Composable
internal fun rememberPullToDismissState(
    thresholdFractionOfWindowHeight: Float = 0.5f,
    flingDismissVelocityPx: Float = 2500f,
): PullToDismissState {
    // A zero or negative fraction would leave only the 1px floor, so any pull would dismiss.
    check(thresholdFractionOfWindowHeight > 0f) {
        "thresholdFractionOfWindowHeight must be > 0."
    }
    val coroutineScope = rememberCoroutineScope()
    val windowInfo = LocalWindowInfo.current
    val offsetPx = remember { Animatable(0f) }
    // Dismiss distance as a fraction of the window height, never below 1px.
    val heightState =
        remember(thresholdFractionOfWindowHeight) {
            // For example, 0.5 of a 2000px-tall window gives a 1000px dismiss distance.
            derivedStateOf {
                (windowInfo.containerSize.height * thresholdFractionOfWindowHeight).coerceAtLeast(1f)
            }
        }
    // The height is read when called rather than captured, so the state follows window resizes
    // without being rebuilt.
    val dismissHeightPxProvider = remember(heightState) { { heightState.value } }
    return remember(
        coroutineScope,
        offsetPx,
        dismissHeightPxProvider,
        flingDismissVelocityPx,
    ) {
        PullToDismissState(
            offsetPx = offsetPx,
            coroutineScope = coroutineScope,
            dismissHeightPx = dismissHeightPxProvider,
            flingDismissVelocityPx = flingDismissVelocityPx,
        )
    }
}
