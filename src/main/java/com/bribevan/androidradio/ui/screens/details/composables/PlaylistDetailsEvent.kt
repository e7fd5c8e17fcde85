package com.bribevan.androidradio.ui.screens.details.composables

import com.bribevan.androidradio.main.mymusic.PinUiEvent

/** One-time events of a playlist details page. */
sealed interface PlaylistDetailsEvent {
    data class PinError(val event: PinUiEvent.Common) : PlaylistDetailsEvent
    data object Paywall : PlaylistDetailsEvent
}
