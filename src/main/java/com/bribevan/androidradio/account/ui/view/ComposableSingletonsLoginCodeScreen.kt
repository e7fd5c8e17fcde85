/*
 * Holds composable lambdas that each render LoginCodeScreen in one fixed LoginCodeState: email
 * entry, code entry, password entry and password verification, some with errors. Every lambda
 * passes an empty function as the second argument, so nothing the screen reports back has any
 * effect.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.account.ui.viewmodel.AuthError
import com.bribevan.androidradio.account.ui.viewmodel.LoginCodeState

internal object `ComposableSingletons$LoginCodeScreenKt` {

    internal var emailEntryScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.EmailEntry(email = "user@example.com"), {})
    }
        /**
         * Readable from outside, but only this object can reassign it.
         */
        private set

    /**
     * Same state with a blank email, to show the empty field.
     */
    internal var emptyEmailEntryScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.EmailEntry(email = ""), {})
    }
        private set

    /**
     * A blank email paired with an AuthError.Remote message shows the email step's error display.
     */
    internal var emailErrorScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.EmailEntry(
            email = "",
            error = AuthError.Remote("Invalid email address")
        ), {})
    }
        private set

    internal var codeEntryScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.CodeEntry(
            email = "user@example.com",
            code = ""
        ), {})
    }
        private set

    /**
     * An entered six-digit code together with a remote error.
     */
    internal var codeErrorScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.CodeEntry(
            email = "user@example.com",
            code = "000000",
            error = AuthError.Remote("Invalid code. Please try again.")
        ), {})
    }
        private set

    internal var passwordEntryScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.PasswordEntry(
            email = "user@example.com",
            requestedCodeEmail = "user@example.com",
            password = ""
        ), {})
    }
        private set

    /**
     * The password is eight bullet characters rather than readable text.
     */
    internal var verifyingPasswordScreen: @Composable () -> Unit = {
        LoginCodeScreen(state = LoginCodeState.VerifyingPassword(
            email = "user@example.com",
            requestedCodeEmail = "user@example.com",
            password = "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022"
        ), {})
    }
        private set
}
