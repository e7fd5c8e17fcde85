/*
 * Serializable record of three required strings: id, type and subtype.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class CollabPlaylist(
    val id: String,
    val type: String,
    val subtype: String
)
