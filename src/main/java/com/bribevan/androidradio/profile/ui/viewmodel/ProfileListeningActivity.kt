package com.bribevan.androidradio.profile.ui.viewmodel

/**
 * Only artist may be null; title is always present.
 */
internal data class ProfileListeningActivity(
    val video: Boolean,
    val title: String,
    val artist: String?,
)
