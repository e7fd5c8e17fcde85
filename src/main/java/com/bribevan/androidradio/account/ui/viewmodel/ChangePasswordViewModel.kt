/*
 * Backs a change-password screen. The three typed password fields live in the SavedStateHandle,
 * while a separate in-memory phase flow tracks loading and error. The four flows are combined into
 * one UI state that starts eagerly, so it has a value before anyone collects it. Text actions only
 * write to the handle, and the combined flow picks those writes up. A save sets Loading, calls the
 * update use case with the current field values, and maps each result to a one-off event plus a
 * new phase.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.settings.ui.model.ChangePwAction
import com.bribevan.androidradio.settings.ui.model.ChangePwEvent
import com.bribevan.androidradio.settings.ui.model.ChangePwPhase
import com.bribevan.androidradio.settings.ui.model.ChangePwUIState
import com.bribevan.androidradio.settings.ui.model.ConfirmNewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.MissingFields
import com.bribevan.androidradio.settings.ui.model.NetworkError
import com.bribevan.androidradio.settings.ui.model.NewPwTextChanged
import com.bribevan.androidradio.settings.ui.model.OldPwTextChanged
import com.bribevan.androidradio.settings.ui.model.PasswordChanged
import com.bribevan.androidradio.settings.ui.model.SaveClicked
import com.bribevan.androidradio.settings.ui.model.ShowMessage
import com.bribevan.androidradio.settings.ui.model.UnexpectedResponse
import com.bribevan.core.ui.common.effect.ChannelSideEffect
import com.bribevan.core.ui.common.effect.SideEffect
import com.bribevan.domain.usecase.PasswordUpdateMode
import com.bribevan.domain.usecase.UpdatePassword
import com.bribevan.domain.usecase.UpdatePasswordResult
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Public key read from the saved state when the view model is built; the three keys below are
 * private and hold only what the user typed.
 */
const val HAS_PASSWORD_KEY = "has_password"

private const val OLD_PW_KEY = "old_password"
private const val NEW_PW_KEY = "new_password"
private const val CONFIRM_NEW_PW_KEY = "confirm_new_password"

class ChangePasswordViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val mainDispatcher: MainCoroutineDispatcher,
    private val updatePassword: UpdatePassword,
) : ViewModel(),
    SideEffect<ChangePwEvent> by ChannelSideEffect() {

    /**
     * Read once; a missing entry defaults to true, so the old password is required unless the flag
     * says otherwise. It is a plain value, so later writes to this key are not seen.
     */
    private val hasPassword: Boolean = savedStateHandle[HAS_PASSWORD_KEY] ?: true

    /**
     * Kept out of the saved state, so a recreated view model starts at Idle even if a save was in
     * flight before.
     */
    private val _phase = MutableStateFlow<ChangePwPhase>(ChangePwPhase.Idle)

    /**
     * Each defaults to an empty string; writes made through updateStateHandle come back through
     * these flows and so reach state.
     */
    private val oldPw = savedStateHandle.getStateFlow(OLD_PW_KEY, "")
    private val newPw = savedStateHandle.getStateFlow(NEW_PW_KEY, "")
    private val confirmNewPw = savedStateHandle.getStateFlow(CONFIRM_NEW_PW_KEY, "")

    /**
     * The initial value is built from the current values of the same four flows, so it matches
     * what combine would first emit.
     */
    val state: StateFlow<ChangePwUIState> =
        combine(oldPw, newPw, confirmNewPw, _phase) { oldPassword, newPassword, confirmNewPassword, phase ->
            ChangePwUIState(
                oldPw = oldPassword,
                newPw = newPassword,
                confirmNewPw = confirmNewPassword,
                phase = phase,
                hasPassword = hasPassword
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = ChangePwUIState(
                oldPw.value,
                newPw.value,
                confirmNewPw.value,
                _phase.value,
                hasPassword
            )
        )


    fun handleAction(action: ChangePwAction) {
        when (action) {
            is OldPwTextChanged -> updateStateHandle(OLD_PW_KEY, action.text)
            is NewPwTextChanged -> updateStateHandle(NEW_PW_KEY, action.text)
            is ConfirmNewPwTextChanged -> updateStateHandle(CONFIRM_NEW_PW_KEY, action.text)

            SaveClicked -> onSaveClicked()
        }
    }

    private fun updateStateHandle(key: String, value: String) {
        savedStateHandle[key] = value
    }

    private fun onSaveClicked() {
        // Set before the coroutine starts, so the UI sees Loading as soon as the click is handled.
        _phase.value = ChangePwPhase.Loading
        viewModelScope.launch(mainDispatcher) {
            // Accounts without a password set a new one instead of changing the old one.
            val result = updatePassword(
                mode = if (hasPassword)
                    PasswordUpdateMode.Change(oldPw.value)
                else
                    PasswordUpdateMode.Set,
                newPassword = newPw.value,
                confirmNewPassword = confirmNewPw.value,
            )

            // Success and MissingFields return the phase to Idle; Failed, NoDeviceTokenFound and
            // UnexpectedResponse leave it at Error.
            when (result) {
                is UpdatePasswordResult.Success -> {
                    sendEvent(PasswordChanged)
                    _phase.value = ChangePwPhase.Idle

                }

                is UpdatePasswordResult.Failed -> {
                    // A server message is shown as text when present. A Failed result whose msg is
                    // null falls back to the generic NetworkError event, and the phase becomes
                    // Error.
                    result.msg?.let {
                        sendEvent(ShowMessage(it))
                    } ?: sendEvent(event = NetworkError)
                    _phase.value = ChangePwPhase.Error
                }

                UpdatePasswordResult.MissingFields -> {
                    sendEvent(MissingFields)
                    _phase.value = ChangePwPhase.Idle
                }

                // A missing device token is reported to the user the same way as a network
                // failure.
                UpdatePasswordResult.NoDeviceTokenFound -> {
                    sendEvent(NetworkError)
                    _phase.value = ChangePwPhase.Error
                }

                UpdatePasswordResult.UnexpectedResponse -> {
                    sendEvent(UnexpectedResponse)
                    _phase.value = ChangePwPhase.Error

                }
            }
        }
    }
}
