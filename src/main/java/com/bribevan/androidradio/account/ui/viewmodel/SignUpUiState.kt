/*
 * Holds the whole sign-up form as one immutable snapshot that is replaced through copy on each
 * change, with isLoading derived from phase.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import com.bribevan.androidradio.profile.ui.view.GenderSelection
import com.bribevan.domain.model.AuthProvider
import java.time.LocalDate

data class SignUpUiState(
    val email: String = "",
    val password: String = "",
    val name: String = "",
    val username: String = "",
    val birthday: LocalDate? = null,
    val gender: GenderSelection? = null,
    val phase: SignUpPhase = SignUpPhase.Idle,
    val error: AuthError? = null,
    val accountCreated: Boolean = false,
    val provider: AuthProvider? = null,
    val providerEmail: String? = null,
) {
    /**
     * True for every phase except Idle, so any running step shows as loading.
     */
    val isLoading: Boolean get() = phase != SignUpPhase.Idle
}
