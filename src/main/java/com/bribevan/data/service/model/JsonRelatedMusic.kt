/*
 * Describes one JSON media item (artist, song, artwork, duration, stream links in several
 * qualities, loudness and premium or explicit flags) for kotlinx.serialization, mapping snake_case
 * keys onto the property names.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id and type must be present in the JSON; every other key may be missing and then takes its
 * default, such as an empty string, false or 0.0, while lufs and customTrackbarImageUrl are
 * nullable and stay null when absent.
 */
@Serializable
data class JsonRelatedMusic(
    val id: Int,
    val type: String,
    val title: String = "",
    val talk: Boolean = false,
    val artist: String = "",
    val song: String = "",
    val photo: String = "",
    val thumbnail: String = "",
    val duration: Double = 0.0,
    @SerialName("podcast_artist")
    val podcaster: String = "",
    @SerialName("bg_colors")
    val bgColors: List<String> = emptyList(),
    @SerialName("link")
    val defaultLink: String = "",
    @SerialName("lq_link")
    val lowQualityMP4: String = "",
    @SerialName("hq_link")
    val highQualityMP4: String = "",
    val hls: String = "",
    @SerialName("hls_hevc")
    val hlsHevc: String = "",
    @SerialName("hd_4k_link")
    val hd4kLink: String = "",
    val lufs: Float? = null,
    @SerialName("custom_trackbar_image")
    val customTrackbarImageUrl: String? = null,
    @SerialName("recommend_hidden")
    val recommendHidden: Boolean = false,
    @SerialName("premium_only")
    val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge")
    val showPremiumBadge: Boolean = false,
    val explicit: Boolean = false
)
