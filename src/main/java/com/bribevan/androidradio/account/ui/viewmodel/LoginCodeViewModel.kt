/*
 * Drives a login screen that asks for an email, sends a one-time code, verifies it and can fall
 * back to password sign-in, all held as one LoginCodeState in a StateFlow. The UI passes
 * LoginCodeAction values to onAction, and each handler acts only in the states it accepts and
 * ignores the action in the rest. Network calls run in viewModelScope, and the single inFlightJob
 * slot holds the latest one, so a new request or a screen change cancels the one before it. A
 * successful sign-in syncs user content, puts back an idle entry state and then emits
 * LoginCodeEvent.LoggedIn as a one-off event.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import com.bribevan.domain.usecase.RequestLoginCode
import com.bribevan.domain.usecase.VerifyCodeResult
import com.bribevan.domain.usecase.VerifyLoginCode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Exact length a code must have before verification is attempted.
 */
const val CODE_LENGTH = 6

class LoginCodeViewModel(
    private val requestLoginCode: RequestLoginCode,
    private val verifyLoginCode: VerifyLoginCode,
    private val authenticateAccount: AuthenticateAccount,
    private val syncUserContent: SyncUserContent,
) : ViewModel(), SideEffect<LoginCodeEvent> {

    /**
     * The one pending request, if any. Each request replaces it after cancelling the previous one,
     * and back or switch actions cancel it and clear it.
     */
    private var inFlightJob: Job? = null

    /**
     * One-off events (LoggedIn, ForgotPassword) go through this object and not through state.
     */
    private val sideEffect = ChannelSideEffect<LoginCodeEvent>()

    /**
     * Starts on the email screen with an empty address and no error.
     */
    private val _state = MutableStateFlow<LoginCodeState>(LoginCodeState.EmailEntry(email = ""))
    val state: StateFlow<LoginCodeState> = _state.asStateFlow()

    override val uiEvents: Flow<LoginCodeEvent>
        get() = sideEffect.uiEvents

    override fun sendEvent(event: LoginCodeEvent) {
        sideEffect.sendEvent(event)
    }

    fun onAction(action: LoginCodeAction) {
        when (action) {
            is LoginCodeAction.EmailChanged -> onEmailChanged(action.email)
            LoginCodeAction.RequestCode -> onRequestCode()
            is LoginCodeAction.CodeChanged -> onCodeChanged(action.code)
            LoginCodeAction.VerifyCode -> onVerifyCode()
            LoginCodeAction.ResendCode -> onResendCode()
            LoginCodeAction.BackPressed -> onBackPressed()
            LoginCodeAction.SwitchToPassword -> onSwitchToPassword()
            is LoginCodeAction.PasswordChanged -> onPasswordChanged(action.password)
            LoginCodeAction.VerifyPassword -> onVerifyPassword()
            LoginCodeAction.ForgotPassword -> onForgotPassword()
        }
    }

    /**
     * Back leaves the code screens for email entry and the password screens for code entry. On
     * email entry it does nothing.
     */
    private fun onBackPressed() {
        when (_state.value) {
            is LoginCodeState.PasswordEntry,
            is LoginCodeState.VerifyingPassword -> onBackFromPassword()

            is LoginCodeState.RequestingCode,
            is LoginCodeState.CodeEntry,
            is LoginCodeState.VerifyingCode -> onBackFromCode()

            is LoginCodeState.EmailEntry -> Unit
        }
    }

    /**
     * Typing clears any shown error. Edits arriving while a request is pending or on the code
     * screen are dropped, so in-flight values are not changed.
     */
    private fun onEmailChanged(email: String) {
        when (val current = _state.value) {
            is LoginCodeState.EmailEntry -> _state.value = current.copy(email = email, error = null)
            is LoginCodeState.PasswordEntry -> _state.value = current.copy(email = email, error = null)
            is LoginCodeState.RequestingCode,
            is LoginCodeState.CodeEntry,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    private fun onRequestCode() {
        when (val current = _state.value) {
            is LoginCodeState.EmailEntry -> {
                val email = current.email.trim()
                if (email.isEmpty()) {
                    _state.value = current.copy(error = AuthError.Local(R.string.login_with_code_email_required))
                    return
                }
                _state.value = LoginCodeState.RequestingCode(email)
                // Cancels any earlier request so only this one's result can set the state.
                inFlightJob?.cancel()
                inFlightJob = viewModelScope.launch {
                    val result = requestLoginCode(email)
                    // Success opens code entry with an empty code. Failure returns to email entry
                    // with the trimmed address and the remote message.
                    _state.value = when (result) {
                        SuccessOrErrorResult.Success -> LoginCodeState.CodeEntry(email = email, code = "")
                        is SuccessOrErrorResult.Error -> LoginCodeState.EmailEntry(
                            email = email,
                            error = AuthError.Remote(result.msg),
                        )
                    }
                }
            }

            is LoginCodeState.RequestingCode,
            is LoginCodeState.CodeEntry,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.PasswordEntry,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    private fun onCodeChanged(code: String) {
        when (val current = _state.value) {
            is LoginCodeState.CodeEntry -> _state.value = current.copy(code = code, error = null)
            is LoginCodeState.EmailEntry,
            is LoginCodeState.RequestingCode,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.PasswordEntry,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    /**
     * Verification runs only from CodeEntry and only for a full-length code. Other states ignore
     * the action.
     */
    private fun onVerifyCode() {
        when (val current = _state.value) {
            is LoginCodeState.CodeEntry -> {
                // For example, "12345" (5 characters) gets a local error and no request is made,
                // while "123456" proceeds. Only the length is checked here.
                if (current.code.length != CODE_LENGTH) {
                    _state.value = current.copy(
                        error = AuthError.Local(R.string.login_with_code_code_required),
                    )
                    return
                }
                _state.value = LoginCodeState.VerifyingCode(email = current.email, code = current.code)
                inFlightJob?.cancel()
                inFlightJob = viewModelScope.launch {
                    when (val result = verifyLoginCode(current.email, current.code)) {
                        is VerifyCodeResult.Success -> {
                            // The sync runs before the state leaves VerifyingCode, so the screen
                            // still shows loading until the call returns. LoggedIn is sent last.
                            syncUserContent(true)
                            _state.value = LoginCodeState.CodeEntry(email = current.email, code = current.code)
                            sendEvent(LoginCodeEvent.LoggedIn)
                        }

                        is VerifyCodeResult.InvalidCode -> _state.value = LoginCodeState.CodeEntry(
                            email = current.email,
                            code = current.code,
                            error = result.msg?.let { AuthError.Remote(it) }
                                ?: AuthError.Local(R.string.invalid_credentials),
                        )

                        is VerifyCodeResult.Failed -> _state.value = LoginCodeState.CodeEntry(
                            email = current.email,
                            code = current.code,
                            error = AuthError.Remote(result.msg),
                        )
                    }
                }
            }

            is LoginCodeState.EmailEntry,
            is LoginCodeState.RequestingCode,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.PasswordEntry,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    /**
     * Works from any of the three code states and returns to email entry with the same address.
     */
    private fun onBackFromCode() {
        val email = when (val current = _state.value) {
            is LoginCodeState.RequestingCode -> current.email
            is LoginCodeState.CodeEntry -> current.email
            is LoginCodeState.VerifyingCode -> current.email
            else -> return
        }
        // Cancels a pending request or verification before changing screens, and clears the slot.
        inFlightJob?.cancel()
        inFlightJob = null
        _state.value = LoginCodeState.EmailEntry(email = email)
    }

    /**
     * The password screen can be reached only from code entry or during code verification, and it
     * starts with the same address in both email fields.
     */
    private fun onSwitchToPassword() {
        val email = when (val current = _state.value) {
            is LoginCodeState.CodeEntry -> current.email
            is LoginCodeState.VerifyingCode -> current.email
            else -> return
        }
        inFlightJob?.cancel()
        inFlightJob = null
        // requestedCodeEmail is set here and is not changed by later email edits, which only
        // change email.
        _state.value = LoginCodeState.PasswordEntry(email = email, requestedCodeEmail = email, password = "")
    }

    private fun onPasswordChanged(password: String) {
        when (val current = _state.value) {
            is LoginCodeState.PasswordEntry -> _state.value = current.copy(password = password, error = null)
            is LoginCodeState.EmailEntry,
            is LoginCodeState.RequestingCode,
            is LoginCodeState.CodeEntry,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    private fun onForgotPassword() {
        // Only the password screen offers this. The trimmed email is sent in a coroutine.
        val current = _state.value as? LoginCodeState.PasswordEntry ?: return
        viewModelScope.launch {
            sendEvent(LoginCodeEvent.ForgotPassword(email = current.email.trim()))
        }
    }

    private fun onVerifyPassword() {
        when (val current = _state.value) {
            is LoginCodeState.PasswordEntry -> {
                // The email is trimmed and must not be empty. The password is sent as typed, with
                // no trimming or emptiness check.
                val email = current.email.trim()
                if (email.isEmpty()) {
                    _state.value = current.copy(error = AuthError.Local(R.string.login_with_code_email_required))
                    return
                }
                _state.value = LoginCodeState.VerifyingPassword(
                    email = email,
                    requestedCodeEmail = current.requestedCodeEmail,
                    password = current.password,
                )
                inFlightJob?.cancel()
                inFlightJob = viewModelScope.launch {
                    // Every outcome rebuilds PasswordEntry with the trimmed email and the typed
                    // password, so a failure keeps the input for another try.
                    when (val result = authenticateAccount(email, current.password)) {
                        is AuthenticateResult.Success -> {
                            // The sync runs before the state leaves VerifyingPassword, and
                            // LoggedIn is sent after the state is reset.
                            syncUserContent(true)
                            _state.value = LoginCodeState.PasswordEntry(
                                email = email,
                                requestedCodeEmail = current.requestedCodeEmail,
                                password = current.password,
                            )
                            sendEvent(LoginCodeEvent.LoggedIn)
                        }

                        is AuthenticateResult.InvalidCredentials -> _state.value = LoginCodeState.PasswordEntry(
                            email = email,
                            requestedCodeEmail = current.requestedCodeEmail,
                            password = current.password,
                            error = result.msg?.let { AuthError.Remote(it) }
                                ?: AuthError.Local(R.string.invalid_credentials),
                        )

                        is AuthenticateResult.Failed -> _state.value = LoginCodeState.PasswordEntry(
                            email = email,
                            requestedCodeEmail = current.requestedCodeEmail,
                            password = current.password,
                            error = AuthError.Remote(result.msg),
                        )
                    }
                }
            }

            is LoginCodeState.EmailEntry,
            is LoginCodeState.RequestingCode,
            is LoginCodeState.CodeEntry,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    private fun onResendCode() {
        when (val current = _state.value) {
            is LoginCodeState.CodeEntry -> {
                // A second tap while a resend is running is ignored.
                if (current.isResending) return
                // isResending makes CodeEntry report loading, and the old error is cleared at
                // once.
                _state.value = current.copy(error = null, isResending = true)
                inFlightJob?.cancel()
                inFlightJob = viewModelScope.launch {
                    val result = requestLoginCode(current.email)
                    _state.value = when (result) {
                        // A new code was sent, so the typed code is cleared. On failure the typed
                        // code is kept and the remote message is shown.
                        SuccessOrErrorResult.Success -> LoginCodeState.CodeEntry(
                            email = current.email,
                            code = "",
                            isResending = false,
                        )

                        is SuccessOrErrorResult.Error -> LoginCodeState.CodeEntry(
                            email = current.email,
                            code = current.code,
                            error = AuthError.Remote(result.msg),
                            isResending = false,
                        )
                    }
                }
            }

            is LoginCodeState.EmailEntry,
            is LoginCodeState.RequestingCode,
            is LoginCodeState.VerifyingCode,
            is LoginCodeState.PasswordEntry,
            is LoginCodeState.VerifyingPassword -> Unit
        }
    }

    /**
     * Going back from either password state returns to code entry for the address the code was
     * requested for, with an empty code. No new code is requested.
     */
    private fun onBackFromPassword() {
        val loginCodeEmail = when (val current = _state.value) {
            is LoginCodeState.PasswordEntry -> current.requestedCodeEmail
            is LoginCodeState.VerifyingPassword -> current.requestedCodeEmail
            else -> return
        }
        inFlightJob?.cancel()
        inFlightJob = null
        _state.value = LoginCodeState.CodeEntry(email = loginCodeEmail, code = "")
    }
}
