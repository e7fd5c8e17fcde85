/*
 * Holds the top-level config response: a success flag and the nested Config.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppConfig(
    @Json(name = "success") val success: Boolean,
    @Json(name = "config") val config: Config,
)
