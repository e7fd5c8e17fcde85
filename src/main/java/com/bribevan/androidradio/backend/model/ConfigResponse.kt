package com.bribevan.androidradio.backend.model

/** The remote config file's answer. */
data class ConfigResponse(val config: Config? = null)
