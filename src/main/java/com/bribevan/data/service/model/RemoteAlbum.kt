/*
 * Album row: the JSON id key is read into firstTrackId, beside a separate album_id; all six fields
 * are required and non-null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class RemoteAlbum(
    @SerialName("id") val firstTrackId: Int,
    val thumbnail: String,
    val song: String,
    val artist: String,
    @SerialName("share_link") val shareLink: String,
    @SerialName("album_id") val albumId: Int,
)
