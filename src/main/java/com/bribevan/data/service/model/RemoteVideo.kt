/*
 * Describes one video record decoded from JSON, mapping snake_case keys to these properties,
 * reading created_at through an RFC 3339 date serializer, and defaulting optional keys to null or
 * empty lists.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under default Json settings, properties without a default must appear in the input, so a missing
 * id, title, link or created_at makes decoding throw.
 */
@Serializable
data class RemoteVideo(
    val id: Int,
    val type: String,
    val title: String,
    val thumbnail: String?,
    val photo: String,
    val song: String,
    val artist: String,
    @SerialName("artist_tags") val artistTags: List<String> = emptyList(),
    val explicit: Boolean,
    @SerialName("share_link") val shareLink: String,
    @SerialName("link") val fallbackLink: String,
    @SerialName("lq_link") val lowQualityLink: String? = null,
    @SerialName("hq_link") val highQualityLink: String? = null,
    val hls: String? = null,
    @Serializable(with = Rfc3339DateSerializer::class)
    @SerialName("created_at") val createdAt: Date,
    val views: String? = null,
    val likes: String? = null,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList()
)
