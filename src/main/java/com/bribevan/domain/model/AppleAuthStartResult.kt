package com.bribevan.domain.model

/** Domain-level outcome of starting the Sign in with Apple flow. */
sealed interface AppleAuthStartResult {
    data class Started(val authorizationUrl: String) : AppleAuthStartResult
    /**
     * msg may be null, so callers need their own fallback text.
     */
    data class Failed(val msg: String?) : AppleAuthStartResult
}
