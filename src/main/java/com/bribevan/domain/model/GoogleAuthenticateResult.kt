/*
 * Sealed outcome of Google authentication; an exhaustive when over it must handle all four cases,
 * each carrying its own data.
 */
package com.bribevan.domain.model

sealed interface GoogleAuthenticateResult {
    data class LoggedIn(val userId: String, val email: String, val deviceToken: String) : GoogleAuthenticateResult
    /**
     * Name and username are nullable here, so callers must handle their absence.
     */
    data class SignupRequired(val email: String, val privateEmail: Boolean, val name: String?, val username: String?) :
        GoogleAuthenticateResult
    data class LinkRequired(val email: String) : GoogleAuthenticateResult
    data class Failed(val msg: String?) : GoogleAuthenticateResult
}
