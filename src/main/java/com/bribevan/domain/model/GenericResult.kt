package com.bribevan.domain.model

/** Outcome of a call that returns no value: success, or the reason it failed. */
sealed interface GenericResult {
    data object Success : GenericResult
    data class Error(val reason: FailureReason) : GenericResult
}

/** Why a call failed: no connection, a network or server fault, or an error the API reported. */
sealed interface FailureReason {
    data object NoInternetConnection : FailureReason
    data object Network : FailureReason
    data class ApiError(val errorMessage: String?) : FailureReason
}

/**
 * Only Error runs action; inline lets action return from the caller.
 */
inline fun GenericResult.onError(action: (reason: FailureReason) -> Unit) {
    if (this is GenericResult.Error) action(reason)
}
