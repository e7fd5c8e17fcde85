/*
 * Names the two authentication modes and ties each to its picker text: opposite flips one mode to
 * the other, and pickerCopy returns the headline, footer prompt and footer action strings for a
 * mode.
 */
package com.bribevan.androidradio.account.ui.navigation

import kotlinx.serialization.Serializable
import com.bribevan.androidradio.R

@Serializable
enum class AuthMode {
    Login,
    SignUp,
    ;

    val opposite: AuthMode
        get() = when (this) {
            Login -> SignUp
            SignUp -> Login
        }
}

/**
 * Each mode's footer action is the label of its opposite mode, so Login shows sign_up and SignUp
 * shows login.
 */
fun AuthMode.pickerCopy(): AuthMethodPickerCopy = when (this) {
    AuthMode.Login -> AuthMethodPickerCopy(
        headline = R.string.auth_picker_login_headline,
        footerPrompt = R.string.auth_picker_no_account_prompt,
        footerAction = R.string.sign_up,
    )

    AuthMode.SignUp -> AuthMethodPickerCopy(
        headline = R.string.auth_picker_signup_headline,
        footerPrompt = R.string.auth_picker_have_account_prompt,
        footerAction = R.string.login,
    )
}
