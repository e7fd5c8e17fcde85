/*
 * Defines the actions a login screen can send: typed email, password and code, requesting or
 * resending a code, switching to a password, verifying either one, going back, and forgot
 * password. Only the three Changed actions carry a payload, which is the raw typed text.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface LoginCodeAction {
    data class EmailChanged(val email: String) : LoginCodeAction
    data class PasswordChanged(val password: String) : LoginCodeAction
    data class CodeChanged(val code: String) : LoginCodeAction
    data object RequestCode : LoginCodeAction
    data object SwitchToPassword : LoginCodeAction
    data object VerifyPassword : LoginCodeAction
    data object VerifyCode : LoginCodeAction
    data object ResendCode : LoginCodeAction
    data object BackPressed : LoginCodeAction
    data object ForgotPassword : LoginCodeAction
}
