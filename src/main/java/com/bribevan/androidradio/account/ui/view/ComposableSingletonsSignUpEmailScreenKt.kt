package com.bribevan.androidradio.account.ui.view

import androidx.compose.runtime.Composable
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState

// Shared composable lambdas of the e-mail sign-up step.
object ComposableSingletonsSignUpEmailScreenKt {
    // Preview content with a filled-in e-mail.
    internal val emailScreenPreview: @Composable () -> Unit = {
        val state = SignUpUiState(
            email = "jane.doe@mail.example",
        )
        SignUpEmailScreen(
            state = state,
            onAction = {},
            onBackPressed = {},
        )
    }
}
