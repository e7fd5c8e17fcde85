/*
 * Holds one required timestamp, read from the JSON key last_update_at, with a generated Moshi
 * adapter.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PlaylistLastUpdate(

    @Json(name="last_update_at")
    val lastUpdateAt: Date,

)
