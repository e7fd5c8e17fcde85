/*
 * Holds the state of the screen that links an account with a login code, and turns user actions
 * into code requests and link attempts. onAction routes each action. Send and resend share one
 * path. Typing updates the code in state. Verify starts a link attempt. Both network paths only
 * start while phase is Idle, set Sending or Verifying, run in viewModelScope and finish back at
 * Idle with either new data or an error. The screen reads state as a read-only flow and gets
 * LinkAccountEvent.Linked once through the delegated side-effect channel.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.sync.SyncUserContent
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.model.AuthProvider
import com.bribevan.domain.repository.SuccessOrErrorResult
import com.bribevan.domain.usecase.LinkProviderAccount
import com.bribevan.domain.usecase.LinkProviderAccountResult
import com.bribevan.domain.usecase.RequestLoginCode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Links a provider account by verifying a login code sent to the email. */
class LinkAccountViewModel(
    email: String,
    private val provider: AuthProvider,
    private val requestLoginCode: RequestLoginCode,
    private val linkProviderAccount: LinkProviderAccount,
    private val syncUserContent: SyncUserContent,
) : ViewModel(), SideEffect<LinkAccountEvent> by ChannelSideEffect() {

    private val _state = MutableStateFlow(LinkAccountUiState(email = email))
    val state: StateFlow<LinkAccountUiState> = _state.asStateFlow()

    fun onAction(action: LinkAccountAction) {
        when (action) {
            // Resend uses the same guarded path as send, so it cannot overlap a pending request.
            LinkAccountAction.SendCode, LinkAccountAction.ResendCode -> sendCode()
            is LinkAccountAction.CodeChanged ->
                _state.update {
                    // Keeps only the first CODE_LENGTH digits: "12-34ab56" becomes "123456" if
                    // CODE_LENGTH is 6. Any edit also clears both errors.
                    it.copy(
                        code = action.code.filter { c -> c.isDigit() }.take(CODE_LENGTH),
                        error = null,
                        codeError = null,
                    )
                }

            LinkAccountAction.Verify -> verify()
        }
    }

    private fun sendCode() {
        // Taps made while a request is in flight are dropped, not queued.
        if (_state.value.phase != LinkPhase.Idle) return
        _state.update { it.copy(phase = LinkPhase.Sending, error = null, codeError = null) }
        viewModelScope.launch {
            val result = requestLoginCode(_state.value.email)
            _state.update {
                when (result) {
                    is SuccessOrErrorResult.Success ->
                        it.copy(phase = LinkPhase.Idle, codeSent = true, code = "")

                    is SuccessOrErrorResult.Error ->
                        it.copy(phase = LinkPhase.Idle, error = AuthError.Remote(result.msg))
                }
            }
        }
    }

    private fun verify() {
        val state = _state.value
        if (state.phase != LinkPhase.Idle) return
        // A short code is caught here without a network call and shown as a general error, not a
        // field error.
        if (state.code.length != CODE_LENGTH) {
            _state.update { it.copy(error = AuthError.Local(R.string.complete_all_fields), codeError = null) }
            return
        }
        _state.update { it.copy(phase = LinkPhase.Verifying, error = null, codeError = null) }
        viewModelScope.launch {
            // This sends the snapshot taken before launch, so edits made during verification do
            // not change what is sent.
            when (val r = linkProviderAccount(provider, state.email, state.code)) {
                LinkProviderAccountResult.Success -> {
                    // Sync is called before phase resets and before Linked is emitted.
                    syncUserContent(true)
                    _state.update { it.copy(phase = LinkPhase.Idle) }
                    sendEvent(LinkAccountEvent.Linked)
                }

                is LinkProviderAccountResult.InvalidCode ->
                    _state.update { it.copy(phase = LinkPhase.Idle, codeError = AuthError.Remote(r.msg)) }

                is LinkProviderAccountResult.Failed ->
                    _state.update { it.copy(phase = LinkPhase.Idle, error = AuthError.Remote(r.msg)) }
            }
        }
    }
}
