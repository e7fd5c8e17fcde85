/*
 * Holds the confirm-email screen state and runs the confirmation request. The state starts with
 * the given email and an Idle request. onSubmit sets Loading, waits for the repository result,
 * then maps it to Success or Error.
 */
package com.bribevan.androidradio.cta.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.cta.ui.ConfirmEmailViewState.VerifyingEmailRequest
import com.bribevan.domain.repository.ConfirmEmailRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ConfirmEmailViewModel(
    email: String,
    private val confirmEmailRepository: ConfirmEmailRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(
        ConfirmEmailViewState(email = email)
    )
    val state: StateFlow<ConfirmEmailViewState> = _state.asStateFlow()

    fun onSubmit(email: String) {
        // viewModelScope cancels this request when the ViewModel is cleared.
        viewModelScope.launch {
            _state.update { state ->
                state.copy(request = VerifyingEmailRequest.Loading)
            }
            val result = confirmEmailRepository.confirm(email)
            // A null result becomes Error(null). A result with success true becomes Success. Any
            // other result becomes Error carrying result.msg.
            _state.update { state ->
                state.copy(
                    request = if (result == null) {
                        VerifyingEmailRequest.Error(null)
                    } else if (result.success) {
                        VerifyingEmailRequest.Success
                    } else {
                        VerifyingEmailRequest.Error(result.msg)
                    }
                )
            }
        }
    }
}
