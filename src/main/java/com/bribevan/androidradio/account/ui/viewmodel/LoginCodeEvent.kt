package com.bribevan.androidradio.account.ui.viewmodel

/**
 * One-off events of the log-in-with-code flow for its screen.
 */
sealed interface LoginCodeEvent {
    data object LoggedIn : LoginCodeEvent

    data class ForgotPassword(val email: String) : LoginCodeEvent
}
