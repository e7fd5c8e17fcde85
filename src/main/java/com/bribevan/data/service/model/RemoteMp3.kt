/*
 * Describes one remote track record decoded with kotlinx.serialization, where SerialName maps
 * snake_case JSON keys and Rfc3339DateSerializer parses the two timestamps. The record is later
 * reduced to its progressive download links through toMediaLinks.
 */
package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import com.bribevan.domain.media.MediaLinks
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * Properties without a default, such as id, title, share_link, link and created_at, must appear in
 * the JSON or decoding fails. The nullable thumbnail has no default, so its key is required but
 * may hold null.
 */
@Serializable
data class RemoteMp3(
    val id: Int,
    val type: String,
    val title: String,
    val thumbnail: String?,
    val photo: String,
    val song: String,
    val artist: String,
    val explicit: Boolean,
    val plays: String? = null,
    val likes: String? = null,
    @SerialName("share_link") val shareLink: String,
    @SerialName("link") val fallbackLink: String,
    @SerialName("lq_link") val lowQualityLink: String? = null,
    @SerialName("hq_link") val highQualityLink: String? = null,
    @SerialName("hls_link") val fallbackHls: String? = null,
    @SerialName("lq_hls") val lowQualityHls: String? = null,
    @SerialName("hq_hls") val highQualityHls: String? = null,
    @SerialName("created_at") @Serializable(with = Rfc3339DateSerializer::class)
    val createdAt: Date,
    @SerialName("updated_at") @Serializable(with = Rfc3339DateSerializer::class)
    val updatedAt: Date? = null,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    val album: RemoteAlbumDetails? = null,
    val duration: Double = 0.0,
    val vote: String? = null,
    @SerialName("artist_tags") val artistTags: List<String> = emptyList()
) {
    /**
     * Arguments are positional, in the order link, lq_link, hq_link. Reordering them would
     * silently swap qualities. None of the three HLS fields is passed on.
     */
    fun toMediaLinks(): MediaLinks = MediaLinks(
        fallbackLink,
        lowQualityLink,
        highQualityLink
    )
}
