/*
 * Holds the three string resource ids that AuthMode.pickerCopy picks for the auth method picker.
 */
package com.bribevan.androidradio.account.ui.navigation

data class AuthMethodPickerCopy(
    val headline: Int,
    val footerPrompt: Int,
    val footerAction: Int,
)
