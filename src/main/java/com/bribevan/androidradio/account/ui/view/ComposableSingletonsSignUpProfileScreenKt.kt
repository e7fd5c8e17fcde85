package com.bribevan.androidradio.account.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState

// Shared composable lambdas of the profile sign-up step.
object ComposableSingletonsSignUpProfileScreenKt {
    // Preview content with a filled-in name and username.
    internal val profileScreenPreview: @Composable () -> Unit = {
        val state = SignUpUiState(
            name = "Jane Doe",
            username = "janedoe",
        )
        SignUpProfileScreen(
            state = state,
            onAction = {},
            onBackPressed = {},
        )
    }
}
