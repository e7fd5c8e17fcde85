package com.bribevan.domain.model

/**
 * Only Error runs action; inline lets action return from the caller.
 */
inline fun GenericResult.onError(action: (reason: FailureReason) -> Unit) {
    if (this is GenericResult.Error) action(reason)
}
