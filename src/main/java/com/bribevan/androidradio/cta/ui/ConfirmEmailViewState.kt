/*
 * Holds the screen state: the email plus a request status that goes from Idle to Loading, then to
 * Success or Error.
 */
package com.bribevan.androidradio.cta.ui

data class ConfirmEmailViewState(
    val email: String,
    val request: VerifyingEmailRequest = VerifyingEmailRequest.Idle,
) {
    sealed interface VerifyingEmailRequest {
        data object Idle : VerifyingEmailRequest
        data object Loading : VerifyingEmailRequest
        data object Success : VerifyingEmailRequest
        data class Error(val msg: String?) : VerifyingEmailRequest
    }
}
