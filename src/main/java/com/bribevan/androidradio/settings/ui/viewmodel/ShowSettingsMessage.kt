/*
 * A settings event that carries a string resource id for a message to show.
 */
package com.bribevan.androidradio.settings.ui.viewmodel

import androidx.annotation.StringRes

data class ShowSettingsMessage(
    @StringRes val messageResId: Int,
) : SettingsEvent()
