package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.delay

@Composable
internal fun rememberControlsVisibility(
    timeoutMs: Long,
    autoHide: Boolean = true,
): ControlsVisibility {
    // Saved so controls stay shown or hidden across configuration changes; controls start hidden.
    val visibleState =
        rememberSaveable {
            mutableStateOf(false)
        }
    val visibility =
        remember(visibleState) {
            ControlsVisibility(visibleState)
        }
    // Also keyed on the show count, so every show restarts the delay; hiding changes the key and
    // cancels the pending delay.
    LaunchedEffect(
        visibility.visible,
        visibility.showCount,
        autoHide,
    ) {
        if (visibility.visible && autoHide) {
            delay(timeoutMs)
            visibility.hide()
        }
    }
    return visibility
}
