/*
 * Holds four notification toggles that Moshi's generated adapter maps from snake_case JSON keys;
 * any key missing from the JSON defaults to enabled.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationSettings(
    @Json(name = "music_push")
    val musicPush: Boolean = true,
    @Json(name = "artists_push")
    val artistPush: Boolean = true,
    @Json(name = "artists_email")
    val artistsEmail: Boolean = true,
    @Json(name = "events_push")
    val eventsPush: Boolean = true
)
