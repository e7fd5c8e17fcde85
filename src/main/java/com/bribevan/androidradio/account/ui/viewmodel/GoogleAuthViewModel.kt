package com.bribevan.androidradio.account.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.GoogleAuthStartResult
import com.bribevan.domain.model.GoogleAuthenticateResult
import com.bribevan.domain.usecase.AuthenticateWithGoogle
import com.bribevan.domain.usecase.StartGoogleAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the "Continue with Google" flow.
 *
 * A full Google sign-in is a chain (start → device credential → authenticate). This view model
 * steps the chain and emits a [GoogleAuthEvent.RequestCredential] side effect for the active screen
 * to launch. Each request carries an [attempt] id; [onAction] drops results belonging to any attempt
 * other than the one in flight, so a stale or double-fired credential result can never run a second
 * server login.
 */
class GoogleAuthViewModel(
    private val startGoogleAuth: StartGoogleAuth,
    private val authenticateWithGoogle: AuthenticateWithGoogle,
    private val syncUserContent: SyncUserContent,
) : ViewModel(),
    SideEffect<GoogleAuthEvent> by ChannelSideEffect() {

    private val _state = MutableStateFlow(GoogleAuthUiState())
    val state: StateFlow<GoogleAuthUiState> = _state.asStateFlow()

    /** Server state issued by [startGoogleAuth], consumed by the next [authenticate]. */
    private var pendingState: String? = null

    /** Monotonic id for credential requests; staleness guard (this is not a security token). */
    private var attempt = 0

    fun onAction(action: GoogleAuthAction) {
        when (action) {
            GoogleAuthAction.GoogleClicked -> start()
            is GoogleAuthAction.CredentialReceived -> if (isCurrentAttempt(action.attempt)) {
                authenticate(action.idToken)
            }

            is GoogleAuthAction.CredentialCancelled -> if (isCurrentAttempt(action.attempt)) {
                reset()
            }

            is GoogleAuthAction.CredentialFailed -> if (isCurrentAttempt(action.attempt)) {
                reset(
                    error = AuthError.Local(
                        R.string.generic_err_snackbar,
                    ),
                )
            }

            // No per-attempt id here: only resets while a credential is being awaited.
            GoogleAuthAction.CredentialRequestAbandoned -> abandonCredentialRequest()
            GoogleAuthAction.ErrorDismissed -> reset()
        }
    }

    /** A credential result is current only if its [attempt] matches and we're awaiting one. */
    fun isCurrentAttempt(attempt: Int): Boolean =
        attempt == this.attempt && _state.value.phase == GoogleAuthPhase.AwaitingCredential

    private fun start() {
        // Ignores clicks unless idle, so a double tap or a click mid-chain never starts a second
        // sign-in.
        if (_state.value.phase != GoogleAuthPhase.Idle) return
        pendingState = null
        _state.update { it.copy(phase = GoogleAuthPhase.Starting, error = null) }
        viewModelScope.launch {
            when (val result = startGoogleAuth()) {
                is GoogleAuthStartResult.Started -> {
                    pendingState = result.state
                    // Bumped for every new request, so a late result tagged with an older id fails
                    // isCurrentAttempt: after two starts, attempt is 2 and a result carrying 1 is
                    // dropped.
                    attempt++
                    _state.update { it.copy(phase = GoogleAuthPhase.AwaitingCredential) }
                    // Sent only after the phase is AwaitingCredential, so even an immediate result
                    // passes isCurrentAttempt.
                    sendEvent(GoogleAuthEvent.RequestCredential(attempt))
                }

                is GoogleAuthStartResult.Failed -> reset(error = AuthError.Remote(result.msg))
            }
        }
    }

    private fun authenticate(idToken: String) {
        // The server state is used once. Clearing it before the call makes a repeated authenticate
        // return early.
        val state = pendingState ?: return
        pendingState = null
        // Leaving AwaitingCredential makes every further credential result for this attempt fail
        // isCurrentAttempt.
        _state.update { it.copy(phase = GoogleAuthPhase.Authenticating, error = null) }
        viewModelScope.launch {
            when (val result = authenticateWithGoogle(state, idToken)) {
                is GoogleAuthenticateResult.LoggedIn -> {
                    // Signed in: pull the account-bound data so it shows immediately.
                    syncUserContent(true)
                    // Runs after the forced sync, so LoggedIn is sent only once that call has
                    // returned.
                    reset()
                    sendEvent(GoogleAuthEvent.LoggedIn)
                }

                is GoogleAuthenticateResult.SignupRequired -> {
                    // Back to Idle before the event, so the screen that handles it can start a new
                    // flow.
                    reset()
                    sendEvent(
                        GoogleAuthEvent.SignupRequired(
                            email = result.email,
                            name = result.name,
                            username = result.username,
                        ),
                    )
                }

                is GoogleAuthenticateResult.LinkRequired -> {
                    reset()
                    sendEvent(GoogleAuthEvent.LinkRequired(result.email))
                }

                is GoogleAuthenticateResult.Failed -> reset(error = AuthError.Remote(result.msg))
            }
        }
    }

    /** Resets only while a credential is being awaited; other phases are left alone. */
    private fun abandonCredentialRequest() {
        if (_state.value.phase == GoogleAuthPhase.AwaitingCredential) reset()
    }

    /**
     * Clears pendingState too, so a late authenticate after a reset has no state to use.
     */
    private fun reset(error: AuthError? = null) {
        pendingState = null
        _state.update { it.copy(phase = GoogleAuthPhase.Idle, error = error) }
    }
}
