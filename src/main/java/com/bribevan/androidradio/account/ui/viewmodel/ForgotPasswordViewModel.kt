/*
 * Drives a forgot-password form. resetPassword trims the email, rejects an empty one locally, and
 * otherwise asks the repository to send a reset link. Progress and the current error text live in
 * one StateFlow, while success is delivered once as a ResetLinkSent event through the channel side
 * effect. Calls made while a request is loading do nothing, and clearError lets the UI dismiss a
 * shown message.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.RJRepository
import com.bribevan.androidradio.common.APIResult
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val appContext: Context,
    private val rjRepository: RJRepository
) : ViewModel(),
    SideEffect<ForgotPasswordViewModel.Event> by ChannelSideEffect() {

    data class State(
        val isLoading: Boolean = false,
        val errorMessage: String? = null
    )

    sealed class Event {
        object ResetLinkSent : Event()
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    fun clearError() {
        _state.update { it.copy(errorMessage = null) }
    }

    fun resetPassword(email: String) {
        // submit sets isLoading to true before launching, so a second call during a request
        // returns here.
        if (_state.value.isLoading) return
        val trimmedEmail = email.trim()
        // Whitespace-only input such as "  " trims to empty and shows the complete-all-fields
        // message without any network call.
        if (trimmedEmail.isEmpty()) {
            _state.update {
                it.copy(isLoading = false, errorMessage = appContext.getString(R.string.complete_all_fields))
            }
            return
        }
        submit(trimmedEmail)
    }

    private fun submit(email: String) {
        // Clearing the old error here keeps a retry from still showing the previous message.
        _state.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            when (val result = rjRepository.forgotPassword(email)) {
                is APIResult.Success -> {
                    val payload = result.data
                    // A successful call can still carry success = false. In that case the server's
                    // msg is shown, or a stock string when msg is null.
                    if (payload.success) {
                        _state.update { it.copy(isLoading = false) }
                        sendEvent(Event.ResetLinkSent)
                    } else {
                        val message = payload.msg ?: appContext.getString(R.string.forgot_password_msg)
                        _state.update { it.copy(isLoading = false, errorMessage = message) }
                    }
                }

                is APIResult.Error -> {
                    // Every repository error shows the same fixed string; nothing from the error
                    // itself is used.
                    _state.update {
                        it.copy(
                            isLoading = false,
                            errorMessage = appContext.getString(R.string.forgot_password_toast_err)
                        )
                    }
                }
            }
        }
    }
}
