package com.bribevan.androidradio.settings.ui.model

/** Emitted when the password has been changed. */
object PasswordChanged : ChangePwEvent()
