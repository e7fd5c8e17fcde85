package com.bribevan.androidradio.settings.ui.model

/** Carries a message to show to the user. */
data class ShowMessage(val msg: String) : ChangePwEvent()
