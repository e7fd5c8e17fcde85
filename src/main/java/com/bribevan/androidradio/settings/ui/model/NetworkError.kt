package com.bribevan.androidradio.settings.ui.model

/** Emitted when the password change fails without a server message. */
object NetworkError : ChangePwEvent()
