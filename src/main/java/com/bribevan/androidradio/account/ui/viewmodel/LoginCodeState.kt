/*
 * Screen states for a login flow that collects an email, sends and checks a one-time code, and can
 * switch to password sign-in. Each state carries the input typed so far and an optional error. The
 * screen reads two flags from every state: back handling is on in every state, and loading is on
 * only while a request is pending.
 */
package com.bribevan.androidradio.account.ui.viewmodel

sealed interface LoginCodeState {
    val onBackPressedEnabled: Boolean
        get() = true

    val isLoading: Boolean
        get() = false

    data class EmailEntry(
        val email: String,
        val error: AuthError? = null,
    ) : LoginCodeState {
        override val onBackPressedEnabled: Boolean
            get() = super.onBackPressedEnabled
    }

    data class RequestingCode(
        val email: String,
    ) : LoginCodeState {
        override val isLoading: Boolean = true
    }

    data class CodeEntry(
        val email: String,
        val code: String,
        val error: AuthError? = null,
        val isResending: Boolean = false,
    ) : LoginCodeState {
        override val onBackPressedEnabled: Boolean
            get() = super.onBackPressedEnabled

        /**
         * CodeEntry stays editable, but it reports loading while a resend request is running.
         */
        override val isLoading: Boolean
            get() = isResending
    }

    data class VerifyingCode(
        val email: String,
        val code: String,
    ) : LoginCodeState {
        override val isLoading: Boolean = true
    }

    /**
     * requestedCodeEmail keeps the address the code was sent to. Going back from the password
     * screen returns to code entry for that address, even if the email field was edited.
     */
    data class PasswordEntry(
        val email: String,
        val requestedCodeEmail: String,
        val password: String,
        val error: AuthError? = null,
    ) : LoginCodeState {
        override val onBackPressedEnabled: Boolean
            get() = super.onBackPressedEnabled
    }

    data class VerifyingPassword(
        val email: String,
        val requestedCodeEmail: String,
        val password: String,
    ) : LoginCodeState {
        override val isLoading: Boolean = true
    }
}
