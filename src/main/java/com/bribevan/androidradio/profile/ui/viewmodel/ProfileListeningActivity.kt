/*
 * Value holding a video flag, a required title and an optional artist.
 */
package com.bribevan.androidradio.profile.ui.viewmodel

data class ProfileListeningActivity(
    val video: Boolean,
    val title: String,
    val artist: String?,
)
