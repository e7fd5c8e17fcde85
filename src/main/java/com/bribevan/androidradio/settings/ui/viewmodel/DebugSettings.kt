package com.bribevan.androidradio.settings.ui.viewmodel

/**
 * What the hidden debug section shows; [developer] is null when the developer rows are hidden.
 */
data class DebugSettings(
    val fileLoggingEnabled: Boolean,
    val developer: DeveloperSettings? = null,
)

data class DeveloperSettings(
    val allowNewDownloads: Boolean,
    val canAccessDownloads: Boolean,
)
