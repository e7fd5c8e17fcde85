/*
 * Signup outcome: success, or failure with an optional message.
 */
package com.bribevan.domain.usecase

sealed interface CompleteProviderSignupResult {

    data object Success : CompleteProviderSignupResult

    data class Failed(
        val msg: String?
    ) : CompleteProviderSignupResult
}
