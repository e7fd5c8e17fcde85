package com.bribevan.data.service.model

import com.bribevan.data.serialization.Rfc3339DateSerializer
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

@Serializable
@JsonClass(generateAdapter = true)
data class RemotePodcast(
    val id: Int,
    val type: String,
    val title: String,
    val date: String,
    @SerialName("podcast_artist") val podcastArtist: String?,
    @SerialName("show_permlink") val linkToPodcastShow: String?,
    val thumbnail: String?,
    val photo: String,
    val explicit: Boolean,
    val plays: String = "",
    val likes: String = "",
    val talk: Boolean = false,
    @SerialName("share_link") val shareLink: String,
    @SerialName("link") val fallbackLink: String,
    @SerialName("lq_link") val lowQualityLink: String? = null,
    @SerialName("hq_link") val highQualityLink: String? = null,
    @SerialName("hls_link") val fallbackHls: String? = null,
    @SerialName("lq_hls") val lowQualityHls: String? = null,
    @SerialName("hq_hls") val highQualityHls: String? = null,
    @SerialName("created_at") @Serializable(with = Rfc3339DateSerializer::class) val createdAt: Date,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    val duration: Double = 0.0,
)
