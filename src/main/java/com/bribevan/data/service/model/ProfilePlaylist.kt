/*
 * Serializable profile playlist pairing a name and item, with a flag stored under the key
 * hide_name.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails when any of the three keys is missing.
 */
@Serializable
data class ProfilePlaylist(
    val name: String,
    val playlist: ProfilePlaylistItem,
    @SerialName("hide_name")
     val hideName:  Boolean,
)
