/*
 * One-off errors to surface: a follow failure carrying an Int message, or a pin failure event.
 */
package com.bribevan.androidradio.common.globalmedia

import com.bribevan.androidradio.main.mymusic.PinUiEvent

sealed interface GlobalMediaItemMoreOptionsSideEffect {
    data class FollowError(val message: Int) : GlobalMediaItemMoreOptionsSideEffect
    data class PinError(val event: PinUiEvent.Common) : GlobalMediaItemMoreOptionsSideEffect
}
