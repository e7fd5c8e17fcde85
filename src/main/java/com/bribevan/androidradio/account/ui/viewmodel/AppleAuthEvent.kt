/*
 * One-off outcomes of Apple sign-in: opening a URL, logging in, or needing signup or account
 * linking.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface AppleAuthEvent {
    data class OpenAuthorizationUrl(val url: String) : AppleAuthEvent
    data object LoggedIn : AppleAuthEvent
    data class SignupRequired(
        val email: String,
        val name: String?,
        val username: String?,
    ) : AppleAuthEvent

    data class LinkRequired(val email: String) : AppleAuthEvent
}
