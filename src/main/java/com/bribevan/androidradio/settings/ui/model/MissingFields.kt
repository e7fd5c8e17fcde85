package com.bribevan.androidradio.settings.ui.model

/** Emitted when one or more required fields are missing. */
object MissingFields : ChangePwEvent()
