package com.bribevan.androidradio.account.ui.viewmodel

/**
 * State for a Google-auth screen. Loading is derived from [phase].
 */
data class GoogleAuthUiState(
    val phase: GoogleAuthPhase = GoogleAuthPhase.Idle,
    val error: AuthError? = null,
) {
    /**
     * Idle and AwaitingCredential report false; only Starting and Authenticating report true.
     */
    val isLoading: Boolean
        get() = phase == GoogleAuthPhase.Starting || phase == GoogleAuthPhase.Authenticating
}
