/*
 * Runs Apple sign-in as a phase machine that goes Idle, Starting, OpeningTab, AwaitingCallback,
 * Authenticating and then back to Idle. The UI sends every input through onAction and reads the
 * phase and any error from state. One-shot navigation goes out through sendEvent. attemptStore
 * tracks the pending attempt between opening the tab and receiving the redirect. A callback is
 * only accepted once start has left the flow in AwaitingCallback or Idle.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.logging.Log
import com.bribevan.core.logging.LogDestination
import com.bribevan.core.logging.LogPriority
import com.bribevan.core.logging.LogSink
import com.bribevan.core.logging.LogSinks
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AppleAuthStartResult
import com.bribevan.domain.model.AppleAuthenticateResult
import com.bribevan.domain.model.AppleSignInCallback
import com.bribevan.domain.repository.AppleAuthAttemptStore
import com.bribevan.domain.usecase.AuthenticateWithApple
import com.bribevan.domain.usecase.StartAppleAuth
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Implements SideEffect by delegating to a ChannelSideEffect, so the sendEvent calls below emit
 * one-shot events alongside the state flow.
 */
class AppleAuthViewModel(
    private val startAppleAuth: StartAppleAuth,
    private val authenticateWithApple: AuthenticateWithApple,
    private val attemptStore: AppleAuthAttemptStore,
    private val syncUserContent: SyncUserContent,
) : ViewModel(), SideEffect<AppleAuthEvent> by ChannelSideEffect() {

    /**
     * The phase field gates every action: most handlers read it first and ignore input that
     * arrives in the wrong phase.
     */
    private val _state = MutableStateFlow(AppleAuthUiState())
    val state: StateFlow<AppleAuthUiState> = _state.asStateFlow()

    // The last callback that was handled, so the same callback is not handled twice.
    private var lastHandledCallback: AppleSignInCallback? = null

    fun onAction(action: AppleAuthAction) {
        when (action) {
            AppleAuthAction.AppleClicked -> start()
            is AppleAuthAction.CallbackReceived -> onCallback(action.callback)
            AppleAuthAction.ReturnedWithoutCallback -> onReturnedWithoutCallback()
            AppleAuthAction.AuthorizationUrlOpened -> onAuthorizationUrlOpened()
            AppleAuthAction.AuthorizationUrlLaunchFailed ->
                cancelIfTabPending(AuthError.Local(R.string.generic_err_snackbar))

            AppleAuthAction.ErrorDismissed -> _state.update { it.copy(error = null) }
        }
    }

    /**
     * The Idle guard stops a second tap from launching a parallel attempt while one is in
     * progress.
     */
    private fun start() {
        if (_state.value.phase != AppleAuthPhase.Idle) return
        // Cleared so a new attempt can accept a callback equal to the one handled in the previous
        // attempt.
        lastHandledCallback = null
        _state.update { it.copy(error = null, phase = AppleAuthPhase.Starting) }
        viewModelScope.launch {
            when (val result = startAppleAuth()) {
                is AppleAuthStartResult.Started -> {
                    // OpeningTab is set before the event is sent, so AuthorizationUrlOpened from
                    // the UI finds the expected phase.
                    _state.update { it.copy(phase = AppleAuthPhase.OpeningTab) }
                    sendEvent(AppleAuthEvent.OpenAuthorizationUrl(result.authorizationUrl))
                }
                is AppleAuthStartResult.Failed -> reset(AuthError.Remote(result.msg))
            }
        }
    }

    private fun onCallback(callback: AppleSignInCallback) {
        // Callbacks arriving mid-start or mid-authentication are dropped, and Idle is let through
        // as well as AwaitingCallback.
        when (_state.value.phase) {
            AppleAuthPhase.Starting,
            AppleAuthPhase.OpeningTab,
            AppleAuthPhase.Authenticating,
                -> return

            AppleAuthPhase.Idle, AppleAuthPhase.AwaitingCallback -> Unit
        }
        // Compared with equals, so a redelivered callback equal to the last handled one is not
        // processed again.
        if (callback == lastHandledCallback) return

        when (callback) {
            is AppleSignInCallback.Success -> {
                // A success redirect is only honoured while the store reports a pending attempt.
                // The code and state are then passed on to authenticateWithApple.
                if (!attemptStore.hasPending()) {
                    logInfo("Ignored an Apple sign-in redirect with no pending attempt")
                    return
                }
                lastHandledCallback = callback
                authenticate(callback.code, callback.state)
            }

            is AppleSignInCallback.Error -> {
                // A missing state becomes an empty string. A null result means no pending attempt
                // matched, so the error is ignored and no error is shown.
                if (attemptStore.consumeIfStateMatches(callback.state ?: "") == null) {
                    logInfo("Ignored an Apple sign-in error redirect for an unknown attempt")
                    return
                }
                lastHandledCallback = callback
                reset(callback.kind.toError())
            }
        }
    }

    /**
     * Finds the first sink accepting Info for LocalAndRemote, then sends the message from that
     * sink through the rest of the same iterator. If no sink accepts, nothing is logged.
     */
    private fun logInfo(message: String) {
        val priority = LogPriority.Info
        val destination = LogDestination.LocalAndRemote
        val iterator = LogSinks.sinks.iterator()
        val sink: LogSink? = Log.firstAcceptingSink(iterator, destination, priority, TAG)
        if (sink != null) {
            Log.sendToSinks(sink, iterator, destination, priority, TAG, message, null)
        }
    }

    /**
     * Setting Authenticating makes both start and onCallback ignore input until a result resets
     * the phase.
     */
    private fun authenticate(code: String, state: String) {
        _state.update { it.copy(error = null, phase = AppleAuthPhase.Authenticating) }
        viewModelScope.launch {
            when (val result = authenticateWithApple(code, state)) {
                is AppleAuthenticateResult.LoggedIn -> {
                    // Sync is called before the phase resets and before LoggedIn is emitted.
                    syncUserContent(true)
                    reset(error = null)
                    sendEvent(AppleAuthEvent.LoggedIn)
                }
                is AppleAuthenticateResult.SignupRequired -> {
                    // The phase is reset before the event, so the flow is Idle again when the UI
                    // navigates.
                    reset(error = null)
                    sendEvent(
                        AppleAuthEvent.SignupRequired(
                            result.email,
                            result.name,
                            result.username,
                        ),
                    )
                }
                is AppleAuthenticateResult.LinkRequired -> {
                    reset(error = null)
                    sendEvent(AppleAuthEvent.LinkRequired(result.email))
                }
                is AppleAuthenticateResult.Failed -> reset(AuthError.Remote(result.msg))
            }
        }
    }

    private fun onAuthorizationUrlOpened() {
        // Only moves on from OpeningTab; a late or repeated notice in any other phase changes
        // nothing.
        if (_state.value.phase == AppleAuthPhase.OpeningTab) {
            _state.update { it.copy(phase = AppleAuthPhase.AwaitingCallback) }
        }
    }

    private fun onReturnedWithoutCallback() {
        when (_state.value.phase) {
            // Returning while awaiting the redirect drops the attempt and resets with no error, as
            // a silent cancel.
            AppleAuthPhase.AwaitingCallback -> {
                attemptStore.clear()
                reset(error = null)
            }
            AppleAuthPhase.Idle -> {
                // Clears a leftover pending attempt while Idle, so a later success redirect for it
                // is ignored.
                if (attemptStore.hasPending()) attemptStore.clear()
            }
            AppleAuthPhase.Starting,
            AppleAuthPhase.OpeningTab,
            AppleAuthPhase.Authenticating,
                -> Unit
        }
    }

    /**
     * Acts only while the tab is opening or awaited: it drops the attempt and resets to Idle
     * showing the given error.
     */
    private fun cancelIfTabPending(error: AuthError) {
        when (_state.value.phase) {
            AppleAuthPhase.AwaitingCallback,
            AppleAuthPhase.OpeningTab,
                -> {
                attemptStore.clear()
                reset(error)
            }

            AppleAuthPhase.Idle,
            AppleAuthPhase.Starting,
            AppleAuthPhase.Authenticating,
                -> Unit
        }
    }

    /**
     * Every finished path goes through here, so Idle is the only phase that follows a result.
     */
    private fun reset(error: AuthError?) {
        _state.update { it.copy(error = error, phase = AppleAuthPhase.Idle) }
    }
}

internal const val TAG = "AppleAuthViewModel"

/**
 * Maps a callback error kind to the [AuthError] shown to the user. Returns null for
 * [AppleSignInCallback.Kind.Canceled], so a cancel shows no error.
 */
internal fun AppleSignInCallback.Kind.toError(): AuthError? = when (this) {
    AppleSignInCallback.Kind.Canceled -> null
    AppleSignInCallback.Kind.Expired -> AuthError.Local(R.string.apple_sign_in_expired)
    AppleSignInCallback.Kind.Failed -> AuthError.Local(R.string.generic_err_snackbar)
}
