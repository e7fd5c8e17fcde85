package com.bribevan.domain.model

/** The app configuration the server returns. */
data class AppConfig(
    val success: Boolean,
    val config: Config,
)
