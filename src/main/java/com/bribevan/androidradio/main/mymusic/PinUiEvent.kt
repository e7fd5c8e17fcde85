/*
 * Pin one-shot UI events, with domain add-pin errors mapped onto them; Common events get resource
 * text through message(), while ReorderFailed sits outside Common.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.AddPinResult

/**
 * Pin-related one-shot UI events.
 */
sealed interface PinUiEvent {
    sealed interface Common : PinUiEvent {
        data object PinFailed : Common
        data class PinLimitReached(val maxPin: Int) : Common
        data object UnpinFailed : Common
    }

    /**
     * Emitted when a reorder (move) operation fails.
     */
    data object ReorderFailed : PinUiEvent
}

/**
 * A limit error keeps its maxPin, so 5 stays 5.
 */
fun AddPinResult.Error.toPinEvent(): PinUiEvent.Common = when (this) {
    is AddPinResult.Error.PinLimitReached -> PinUiEvent.Common.PinLimitReached(maxPin)
    AddPinResult.Error.General -> PinUiEvent.Common.PinFailed
}
