package com.bribevan.androidradio.account.ui.view

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the sign-up form holds between its steps; [SignUpRootState] saves it with the step.
 */
@Parcelize
data class SignupFormFields(
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val password: String = "",
    val username: String = "",
) : Parcelable {
    /** The profile name the server takes: first and last name, blank parts left out. */
    val name: String get() = "$firstName $lastName".trim()
}
