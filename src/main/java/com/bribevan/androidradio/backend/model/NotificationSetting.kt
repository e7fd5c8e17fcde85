/*
 * Maps notification on and off to the JSON strings "1" and "0", and converts a Boolean flag into
 * the matching constant.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class NotificationSetting {
    @Json(name = "1")
    ON,
    @Json(name = "0")
    OFF;

    companion object {
        fun getSetting(setting: Boolean): NotificationSetting {
            return if (setting) ON
            else OFF
        }
    }
}
