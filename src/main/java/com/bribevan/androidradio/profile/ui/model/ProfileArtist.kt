/*
 * An artist record read from and written to JSON by Moshi, with five required non-null strings and
 * share_link mapped to shareLink.
 */
package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfileArtist(
    @Json(name = "name") val name: String,
    @Json(name = "id") val id: String,
    @Json(name = "photo") val photo: String,
    @Json(name = "type") val type: String,
    @Json(name = "share_link") val shareLink: String
)
