/*
 * Holds notification preferences read from snake_case JSON keys, with every flag defaulting to
 * true.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RemoteNotificationSettings(
    @SerialName("music_push")
    val musicPush: Boolean = true,
    @SerialName("artists_push")
    val artistPush: Boolean = true,
    @SerialName("artists_email")
    val artistsEmail: Boolean = true,
    @SerialName("events_push")
    val eventsPush: Boolean = true,
    @SerialName("playlists_followers_push")
    val playlistsFollowersPush: Boolean = true,
)
