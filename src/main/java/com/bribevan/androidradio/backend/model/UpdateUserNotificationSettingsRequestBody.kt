/*
 * Holds the music, artists and events notification settings that are serialized together as one
 * JSON request body.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All four fields are non-null with no defaults, so each update carries every setting.
 */
@JsonClass(generateAdapter = true)
data class UpdateUserNotificationSettingsRequestBody(
    @Json(name="music_push")
    val musicPush: NotificationSetting,
    @Json(name="artists_push")
    val artistsPush: NotificationSetting,
    @Json(name="artists_email")
    val artistsEmail: NotificationSetting,
    @Json(name="events_push")
    val eventsPush:NotificationSetting,
)
