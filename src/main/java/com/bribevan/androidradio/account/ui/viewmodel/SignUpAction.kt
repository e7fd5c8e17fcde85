/*
 * Defines the closed set of sign-up inputs: data classes carry the edited field value, and data
 * objects mark submits and back presses. Because the interface is sealed, a when over SignUpAction
 * can cover every case without an else branch.
 */
package com.bribevan.androidradio.account.ui.viewmodel

import com.bribevan.androidradio.profile.ui.view.GenderSelection
import com.bribevan.domain.model.AuthProvider
import java.time.LocalDate

sealed interface SignUpAction {

    data object BackPressed : SignUpAction

    data class EmailChanged(val email: String) : SignUpAction

    data object EmailSubmitted : SignUpAction

    data class PasswordChanged(val password: String) : SignUpAction

    data object PasswordSubmitted : SignUpAction

    data class UsernameChanged(val username: String) : SignUpAction

    data class NameChanged(val name: String) : SignUpAction

    data class BirthdayChanged(val birthday: LocalDate) : SignUpAction

    data class GenderChanged(val gender: GenderSelection) : SignUpAction

    data object ProfileSubmitted : SignUpAction

    data object SignUpSubmitted : SignUpAction

    /**
     * This is the only action that carries several values at once; email is required, while name
     * and username may be null.
     */
    data class StartProviderCompletion(
        val provider: AuthProvider,
        val email: String,
        val name: String?,
        val username: String?,
    ) : SignUpAction
}
