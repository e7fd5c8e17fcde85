/*
 * Request body that sends five notification settings, each under its own snake_case JSON key.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the five properties has a default, so a caller must supply every setting, including ones
 * that did not change.
 */
@Serializable
data class UpdateNotificationSettingsBody(
    @SerialName("music_push") val musicPush: RemoteNotificationSetting,
    @SerialName("artists_push") val artistsPush: RemoteNotificationSetting,
    @SerialName("artists_email") val artistsEmail: RemoteNotificationSetting,
    @SerialName("events_push") val eventsPush: RemoteNotificationSetting,
    @SerialName("playlists_followers_push") val playlistsFollowersPush: RemoteNotificationSetting,
)
