/*
 * Holds one composable lambda that renders ForgotPasswordScreen with fixed sample inputs and a
 * SnackbarHostState remembered inside the lambda, so the screen can be drawn without any view
 * model.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsForgotPasswordScreenRootKt {

    // Preview content of the forgot-password screen with a fixed address and no-op callbacks
    internal var forgotPasswordScreen: @Composable () -> Unit = {
        val snackbarHostState = remember { SnackbarHostState() }
        ForgotPasswordScreen(
            email = "user@example.com",
            isLoading = false,
            error = null,
            snackbarHostState = snackbarHostState,
            onEmailChanged = { _ -> },
            onSubmitClicked = {},
            onBackPressed = {}
        )
    }
        /**
         * Code outside the object can read and invoke the lambda but cannot replace it.
         */
        private set
}
