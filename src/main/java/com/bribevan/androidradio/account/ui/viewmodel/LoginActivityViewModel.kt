/*
 * Validates the email and password, runs authentication on viewModelScope and publishes progress
 * through a StateFlow that moves from Idle to Loading to SuccessfulLogin or Error. On success, the
 * repository update and the user refresh run before SuccessfulLogin is set. StateFlow replays its
 * latest value to new collectors, so the UI calls consumedLogin after handling a terminal state to
 * put it back to Idle.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.androidradio.R
import com.bribevan.androidradio.backend.repository.MyMusicRepository
import com.bribevan.domain.usecase.AuthenticateAccount
import com.bribevan.domain.usecase.AuthenticateResult
import com.bribevan.domain.usecase.AuthenticateResultError
import com.bribevan.domain.usecase.RefreshUser
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Handles account login and exposes its progress as [State].
 */
class LoginActivityViewModel(
  private val app: Application,
  private val myMusicRepository: MyMusicRepository,
  private val authenticateAccount: AuthenticateAccount,
  private val refreshUser: RefreshUser
): ViewModel() {

  private val _state = MutableStateFlow<State>(State.Idle)

  /**
   * Observe the state
   */
  val state: StateFlow<State> = _state

  fun login(email: String?, password: String?) {
    // A null or empty field skips authentication and goes straight to Error with the
    // complete-all-fields message.
    if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
      _state.value = State.Loading
      viewModelScope.launch {
        // Each error branch shows the result's own msg when the result is an
        // AuthenticateResultError, and otherwise falls back to a string resource.
        when (val result = authenticateAccount(email, password)) {
          is AuthenticateResult.Success -> {
            // The repository update and refreshUser are called before SuccessfulLogin is set.
            myMusicRepository.update(true)
            refreshUser()
            _state.value = State.SuccessfulLogin
          }
          is AuthenticateResult.InvalidCredentials ->
            _state.value = State.Error(
              (result as? AuthenticateResultError)?.msg
                ?: app.getString(R.string.err_login_msg))
          is AuthenticateResult.Failed ->
            _state.value = State.Error(
              (result as? AuthenticateResultError)?.msg
                ?: app.getString(R.string.invalid_credentials))
        }
      }
    } else {
      _state.value = State.Error(app.getString(R.string.complete_all_fields))
    }
  }

  /**
   * Resets to Idle so a finished login or error is not acted on again.
   */
  fun consumedLogin() {
    _state.value = State.Idle
  }

  sealed class State {
    object Idle : State()
    object Loading: State()
    object SuccessfulLogin : State()
    data class Error(val msg: String): State()
  }
}
