/*
 * Album record readable by Moshi and kotlinx.serialization; track may be JSON null, and a missing
 * share_link becomes null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Album(
    val id: Int,
    val track: Int?,
    val album: String,
    val artist: String,
    @SerialName("share_link") val shareLink: String? = null,
)
