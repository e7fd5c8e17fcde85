/*
 * Holds five independent on/off flags, split between push and email channels.
 */
package com.bribevan.domain.model

data class NotificationSettings(
    val musicPush: Boolean,
    val artistPush: Boolean,
    val artistsEmail: Boolean,
    val eventsPush: Boolean,
    val playlistsFollowersPush: Boolean,
)
