/*
 * A playlist entry decoded by Moshi, pairing a nested playlist object with the hide_name flag.
 */
package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfilePlaylist(
    @Json(name = "name") val name: String,
    @Json(name = "playlist") val playlist: ProfilePlaylistItem,
    @Json(name = "hide_name") val hideName: Boolean
)
