/*
 * Holds two composable lambdas that render ChangePasswordScreen with fixed text, loading off and
 * do-nothing handlers: one with hasPassword true and one with it false. Each lambda creates its
 * callbacks and its SnackbarHostState through remember. They then stay the same instances across
 * recompositions at that call site instead of being rebuilt every time.
 */
package com.bribevan.androidradio.account.ui.view

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsChangePasswordRouteKt {
    /**
     * The old, new and confirm fields are filled, with new and confirm matching, and hasPassword
     * is true. Back presses go to the do-nothing lambda named onForgotPasswordClick.
     */
    internal var filledChangePasswordScreen: @Composable () -> Unit = { 
        val onCurrentPasswordChanged = remember { { _: String -> } }
        val onNewPasswordChanged = remember { { _: String -> } }
        val onConfirmPasswordChanged = remember { { _: String -> } }
        val onChangePasswordClick = remember { { } }
        val onForgotPasswordClick = remember { { } }
        val snackbarHostState = remember { SnackbarHostState() }
        ChangePasswordScreen(
            oldPassword = "old password",
            newPassword = "new password",
            confirmPassword = "new password",
            isLoading = false,
            hasPassword = true,
            onOldPasswordChange = onCurrentPasswordChanged, onNewPasswordChange = onNewPasswordChanged, onConfirmPasswordChange = onConfirmPasswordChanged, onSaveClicked = onChangePasswordClick,
            onBackPressed = onForgotPasswordClick,
            snackbarHostState = snackbarHostState,
        )
        }

    /**
     * All three password fields are empty and hasPassword is false. Every handler is the same kind
     * of remembered do-nothing lambda as in filledChangePasswordScreen.
     */
    internal var noPasswordChangePasswordScreen: @Composable () -> Unit = { 
        val onCurrentPasswordChanged = remember { { _: String -> } }
        val onNewPasswordChanged = remember { { _: String -> } }
        val onConfirmPasswordChanged = remember { { _: String -> } }
        val onChangePasswordClick = remember { { } }
        val onForgotPasswordClick = remember { { } }
        val snackbarHostState = remember { SnackbarHostState() }
        ChangePasswordScreen(
            oldPassword = "",
            newPassword = "",
            confirmPassword = "",
            isLoading = false,
            hasPassword = false,
            onOldPasswordChange = onCurrentPasswordChanged, onNewPasswordChange = onNewPasswordChanged, onConfirmPasswordChange = onConfirmPasswordChanged, onSaveClicked = onChangePasswordClick,
            onBackPressed = onForgotPasswordClick,
            snackbarHostState = snackbarHostState,
        )
        }
}
