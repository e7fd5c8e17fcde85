/*
 * Parcelable sealed states for a sign-up flow, each carrying the form data gathered so far, so the
 * current state can be saved and restored across recreation.
 */
package com.bribevan.androidradio.account.ui.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDate

internal sealed interface SignUpRootState : Parcelable {
    @Parcelize
    data class AccountDetailsForm(val fields: SignupFormFields) : SignUpRootState

    /**
     * Birthday is nullable here, unlike in GenderForm and CreatingAccount, which both require a
     * date.
     */
    @Parcelize
    data class BirthdayForm(val fields: SignupFormFields, val currentBirthday: LocalDate?) : SignUpRootState

    @Parcelize
    data class GenderForm(val fields: SignupFormFields, val birthday: LocalDate) : SignUpRootState

    @Parcelize
    data class Authenticating(val email: String, val password: String) : SignUpRootState

    @Parcelize
    data class CreatingAccount(
        val fields: SignupFormFields,
        val birthday: LocalDate,
        val gender: Int,
        val showRetryButton: Boolean
    ) : SignUpRootState
}
