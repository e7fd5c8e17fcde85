/*
 * Holds a playlist result read from JSON, where the key hide_name maps to hideName and all three
 * fields are required.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistFromQuery(@Json(name = "name") val name: String,
                             @Json(name = "playlist") val playlist: PlayListItem,
                             @Json(name = "hide_name") val hideName: Boolean)
