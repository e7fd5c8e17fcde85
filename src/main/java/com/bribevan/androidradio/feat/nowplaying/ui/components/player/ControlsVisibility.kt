package com.bribevan.androidradio.feat.nowplaying.ui.components.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf

/**
 * Visibility is held in the passed-in state; the show count is not saved.
 */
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
            // Bumping the count on each show restarts the auto-hide timeout.
            showCountState.intValue += 1
        }
    }

    // Meant to be called only by the effect in rememberControlsVisibility
    internal fun hide() {
        visibleState.value = false
    }
}
