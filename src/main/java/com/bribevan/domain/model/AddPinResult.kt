package com.bribevan.domain.model

/**
 * Outcome of pinning an item.
 */
sealed interface AddPinResult {
    data object Success : AddPinResult

    sealed interface Error : AddPinResult {
        data class PinLimitReached(val maxPin: Int) : Error
        /** Any failure other than reaching the pin limit. */
        data object General : Error
    }
}

/**
 * Runs action only for Error results and ignores Success. Being inline, action may return from the
 * caller.
 */
inline fun AddPinResult.onError(action: (AddPinResult.Error) -> Unit) {
    if (this is AddPinResult.Error) action(this)
}
