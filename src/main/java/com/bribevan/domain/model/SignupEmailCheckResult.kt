package com.bribevan.domain.model

/** Whether an e-mail address can be used to sign up. */
sealed interface SignupEmailCheckResult {
    data object Available : SignupEmailCheckResult
    data class Unavailable(val msg: String?) : SignupEmailCheckResult
    data object Error : SignupEmailCheckResult
}
