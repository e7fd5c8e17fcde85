@file:JvmName("PinUiEventKt")

package com.bribevan.androidradio.main.mymusic

import com.bribevan.domain.model.AddPinResult

/**
 * maxPin is carried through so the limit message can show it.
 */
fun AddPinResult.Error.toPinEvent(): PinUiEvent.Common = when (this) {
    is AddPinResult.Error.PinLimitReached -> PinUiEvent.Common.PinLimitReached(maxPin)
    AddPinResult.Error.General -> PinUiEvent.Common.PinFailed
}
