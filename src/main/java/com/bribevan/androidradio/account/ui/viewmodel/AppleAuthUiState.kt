/*
 * Screen state: the current phase plus an optional error.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.compose.runtime.Stable

@Stable
data class AppleAuthUiState(
    val phase: AppleAuthPhase = AppleAuthPhase.Idle,
    val error: AuthError? = null,
) {
    /**
     * True only for Starting and Authenticating; OpeningTab and AwaitingCallback report false.
     */
    val isLoading: Boolean
        get() = when (phase) {
            AppleAuthPhase.Starting,
            AppleAuthPhase.Authenticating,
            -> true

            AppleAuthPhase.Idle,
            AppleAuthPhase.OpeningTab,
            AppleAuthPhase.AwaitingCallback,
            -> false
        }
}
