/*
 * Sealed set of sign-in results, so a when over them needs no else branch.
 */
package com.bribevan.androidradio.account.ui.viewmodel

/** Outputs of the Google sign-in flow. */
sealed interface GoogleAuthEvent {
    data class RequestCredential(val attempt: Int) : GoogleAuthEvent
    data object LoggedIn : GoogleAuthEvent
    /**
     * Only email is required; name and username are nullable.
     */
    data class SignupRequired(
        val email: String,
        val name: String?,
        val username: String?,
    ) : GoogleAuthEvent
    data class LinkRequired(val email: String) : GoogleAuthEvent
}
