package com.bribevan.domain.repository

/** Outcome of an account call: success, or an error with the server's message if it gave one. */
sealed interface SuccessOrErrorResult {
    data object Success : SuccessOrErrorResult
    data class Error(val msg: String?) : SuccessOrErrorResult
}
