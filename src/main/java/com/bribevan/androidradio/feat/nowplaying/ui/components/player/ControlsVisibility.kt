/*
 * Tracks whether the player controls are shown and hides them again after a timeout. The visible
 * flag is in saveable state, so it survives recreation. The show counter is plain state and starts
 * again at 0.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import kotlinx.coroutines.delay

internal class ControlsVisibility(
    private val visibleState: MutableState<Boolean>,
) {
    private val showCountState: MutableIntState = mutableIntStateOf(0)

    val visible: Boolean get() = visibleState.value

    internal val showCount: Int get() = showCountState.intValue

    fun toggle() {
        if (visible) {
            visibleState.value = false
        } else {
            visibleState.value = true
            // The counter gives each show its own effect key. A hide and show that together leave
            // visible at true still restart the hide timer.
            showCountState.intValue += 1
        }
    }

    // Meant to be called only by the effect in rememberControlsVisibility
    internal fun hide() {
        visibleState.value = false
    }
}

@Composable
internal fun rememberControlsVisibility(
    timeoutMs: Long,
    autoHide: Boolean = true,
): ControlsVisibility {
    val visibleState =
        rememberSaveable {
            mutableStateOf(false)
        }
    val visibility =
        remember(visibleState) {
            ControlsVisibility(visibleState)
        }
    // Whenever visibility, the show counter or autoHide changes, the effect restarts and any
    // pending delay is cancelled. For example, toggling twice within timeoutMs begins a fresh full
    // timeout.
    LaunchedEffect(
        visibility.visible,
        visibility.showCount,
        autoHide,
    ) {
        // The effect does nothing when the controls are hidden or autoHide is false, so the
        // controls stay until the next toggle.
        if (visibility.visible && autoHide) {
            delay(timeoutMs)
            visibility.hide()
        }
    }
    return visibility
}
