package com.bribevan.androidradio.account.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState

// Shared composable lambdas of the password sign-up step.
object ComposableSingletonsSignUpPasswordScreenKt {
    // Preview content with a filled-in password.
    internal val passwordScreenPreview: @Composable () -> Unit = {
        val state = SignUpUiState(
            password = "hunter2",
        )
        SignUpPasswordScreen(
            state = state,
            onAction = {},
            onBackPressed = {},
        )
    }
}
