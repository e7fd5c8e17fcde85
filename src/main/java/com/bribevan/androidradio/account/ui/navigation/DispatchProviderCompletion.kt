/*
 * Bridges a ProviderProfileCompletion destination to the sign-up view model by sending
 * StartProviderCompletion with the destination's provider, email, name and username.
 */
package com.bribevan.androidradio.account.ui.navigation

import androidx.compose.runtime.State
import com.bribevan.androidradio.account.ui.viewmodel.SignUpAction
import com.bribevan.androidradio.account.ui.viewmodel.SignUpUiState
import com.bribevan.androidradio.account.ui.viewmodel.SignUpViewModel

// Starts provider completion only when the route's provider or email differs from the current state.
internal fun dispatchProviderCompletion(
    destination: AuthDestination.ProviderProfileCompletion,
    signUpViewModel: SignUpViewModel,
    signUpUiState: State<SignUpUiState>,
) {
    // Reads the state snapshot once, so both comparisons see the same value.
    val existing = signUpUiState.value
    // Name and username are not compared, so a destination that differs only in them sends no
    // action, and repeat calls with the same provider and email send nothing.
    if (
        existing.provider != destination.provider ||
        existing.providerEmail != destination.email
    ) {
        signUpViewModel.onAction(
            SignUpAction.StartProviderCompletion(
                provider = destination.provider,
                email = destination.email,
                name = destination.name,
                username = destination.username,
            ),
        )
    }
}
