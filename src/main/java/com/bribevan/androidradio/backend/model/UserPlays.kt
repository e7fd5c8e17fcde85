/*
 * Wraps the list of plays that the JSON carries under the key "items".
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserPlays(
        @Json(name = "items")
        val items: List<UserPlay>
)
