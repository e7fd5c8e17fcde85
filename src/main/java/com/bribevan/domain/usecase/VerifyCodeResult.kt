package com.bribevan.domain.usecase

/** Outcome of verifying an e-mailed login code. */
sealed interface VerifyCodeResult {
    data object Success : VerifyCodeResult
    data class InvalidCode(val msg: String?) : VerifyCodeResult
    data class Failed(val msg: String?) : VerifyCodeResult
}
