/*
 * Carries a change-password state with old, new and confirmation values, each nullable.
 */
package com.bribevan.androidradio.settings.ui.model

data class Success(
    val oldPw: String?,
    val newPw: String?,
    val confirmNewPw: String?
) : ChangePwUIState()
