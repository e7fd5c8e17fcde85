package com.bribevan.androidradio.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribevan.domain.model.SessionResumeResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Routes the app based on the result of session resume.
 *
 * Kicks off [SessionResumer.resume] on construction. [SessionResumer] dedupes in-flight
 * calls, so other consumers join the same call.
 *
 * Routing rules:
 *   - [SessionResumeResult.Success] → [LauncherState.NavigateToMain]
 *   - [SessionResumeResult.Unauthenticated] → [LauncherState.ShowLandingPage]
 *   - [SessionResumeResult.NetworkError] or [SessionResumeResult.StoredTokenUnavailable]
 *     → [LauncherState.NavigateToMain]
 */
class LauncherViewModel(
    private val sessionResumer: SessionResumer,
) : ViewModel() {
    /**
     * Starts in Loading and is set once, when the resume result arrives.
     */
    private val _state = MutableStateFlow<LauncherState>(LauncherState.Loading)
    val state: StateFlow<LauncherState> = _state.asStateFlow()

    init {
        // Clearing the ViewModel cancels only this wait. The shared call runs on SessionResumer's
        // scope and keeps going for other callers.
        viewModelScope.launch {
            // Transient failures also lead to main, so only a definite Unauthenticated shows the
            // landing page.
            _state.value = when (sessionResumer.resume()) {
                is SessionResumeResult.Success -> LauncherState.NavigateToMain
                is SessionResumeResult.Unauthenticated -> LauncherState.ShowLandingPage
                is SessionResumeResult.NetworkError,
                is SessionResumeResult.StoredTokenUnavailable -> LauncherState.NavigateToMain
            }
        }
    }
}
