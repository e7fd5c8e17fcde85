/*
 * Describes one playlist track as a kotlinx.serialization model, mapping snake_case keys such as
 * share_link and hd_4k_link onto camelCase properties through SerialName, with the nested collab
 * object decoded as a TrackCollaborator.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults must appear in the input or decoding fails; properties with defaults
 * take that default when their key is absent, so bgColors becomes an empty list rather than null.
 */
@Serializable
data class PlaylistTrack(
    val id: Long,
    val title: String,
    val explicit: Boolean,
    val song: String,
    val type: String,
    val photo: String,
    val artist: String,
    val views: String? = null,
    val plays: String? = null,
    val thumbnail: String? = null,
    @SerialName("share_link")
    val shareLink: String,
    @SerialName("artist_tags")
    val artistTags: List<String>? = null,
    val item: Long,
    val likes: String? = null,
    val link: String,
    val hls: String? = null,
    @SerialName("lq_link")
    val lqLink: String? = null,
    @SerialName("hq_link")
    val hqLink: String? = null,
    @SerialName("lq_hls")
    val lqHls: String? = null,
    @SerialName("hq_hls")
    val hqHls: String? = null,
    @SerialName("hls_hevc")
    val hlsHevc: String? = null,
    @SerialName("hd_4k_link")
    val hd4kLink: String? = null,
    @SerialName("collab")
    val collaborator: TrackCollaborator? = null,
    @SerialName("duration")
    val durationInSeconds: Double? = null,
    @SerialName("bg_colors")
    val bgColors: List<String> = emptyList(),
)
