/*
 * Holds a podcast show decoded from JSON, renaming the permlink, share_link and bg_colors keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only thumb, shareLink and bgColors may be absent from the JSON; if any other property is
 * missing, decoding fails.
 */
@Serializable
data class RemotePodcastShow(
    val photo: String,
    val thumb: String? = null,
    val title: String,
    @SerialName("permlink") val podcastShowId: String,
    @SerialName("share_link") val shareLink: String? = null,
    val podcasts: List<RemotePodcast>,
    val followers: RemoteFollowers,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
)
