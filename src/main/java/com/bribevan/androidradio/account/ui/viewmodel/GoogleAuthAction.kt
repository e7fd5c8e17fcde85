/*
 * Defines a closed set of sign-in inputs, so a when over them can cover every case without an else
 * branch.
 */
package com.bribevan.androidradio.account.ui.viewmodel

/** Inputs to the Google sign-in flow. */
sealed interface GoogleAuthAction {
    data object GoogleClicked : GoogleAuthAction
    data object CredentialRequestAbandoned : GoogleAuthAction
    /**
     * Each credential outcome carries an attempt number, as RequestCredential does.
     */
    data class CredentialReceived(val idToken: String, val attempt: Int) : GoogleAuthAction
    data class CredentialCancelled(val attempt: Int) : GoogleAuthAction
    data class CredentialFailed(val attempt: Int) : GoogleAuthAction
    data object ErrorDismissed : GoogleAuthAction
}
