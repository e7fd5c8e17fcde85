/*
 * Serializes a notification toggle as "1" for ON or "0" for OFF, using kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class RemoteNotificationSetting {
    @SerialName("1")
    ON,

    @SerialName("0")
    OFF;

    companion object {
        /**
         * true yields ON and false yields OFF.
         */
        fun getSetting(setting: Boolean) = if (setting) ON else OFF
    }
}
