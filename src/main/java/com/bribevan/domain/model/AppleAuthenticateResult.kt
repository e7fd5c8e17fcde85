package com.bribevan.domain.model

/**
 * Domain-level outcome of authenticating with Sign in with Apple.
 */
sealed interface AppleAuthenticateResult {

    /**
     * Only this outcome carries a deviceToken; the others hold no credentials.
     */
    data class LoggedIn(
        val userId: String,
        val email: String,
        val deviceToken: String,
    ) : AppleAuthenticateResult

    /**
     * The email provided by Sign in with Apple requires an account link.
     */
    data class LinkRequired(
        val email: String,
        val privateEmail: Boolean,
    ) : AppleAuthenticateResult

    /**
     * Signup step required before the user can log in.
     */
    data class SignupRequired(
        val email: String,
        val privateEmail: Boolean,
        val name: String?,
        val username: String?,
    ) : AppleAuthenticateResult

    /**
     * msg is nullable, so a failure can arrive without any message.
     */
    data class Failed(val msg: String?) : AppleAuthenticateResult
}
