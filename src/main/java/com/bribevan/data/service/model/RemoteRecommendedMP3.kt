/*
 * Models one recommended track as a kotlinx.serialization class, mapping snake_case serial keys
 * such as lq_link or bg_colors onto Kotlin property names. It implements BackgroundVideoFields by
 * supplying its four background video properties from the decoded keys.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The properties without defaults (id, type, title, photo, thumbnail, artist, song and the link
 * key) must be present, so decoding fails without them. Every other property falls back to null,
 * 0.0, false or an empty list when its key is absent.
 */
@Serializable
data class RemoteRecommendedMP3(
    val id: Int,
    val type: String,
    val title: String,
    val photo: String,
    val thumbnail: String,
    val artist: String,
    val song: String,
    val plays: String? = null,
    val duration: Double = 0.0,
    val vote: String? = null,
    val likes: String? = null,
    @SerialName("link") val mp3Link: String,
    @SerialName("lq_link") val lowQualityMP4: String? = null,
    @SerialName("hq_link") val highQualityMP4: String? = null,
    val lufs: Float? = null,
    @SerialName("share_link") val shareLink: String? = null,
    val explicit: Boolean = false,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    @SerialName("artist_tags") val artistTags: List<String> = emptyList(),
    @SerialName("background_video_url") override val backgroundVideoUrl: String? = null,
    @SerialName("background_video_hide_cover") override val backgroundVideoHideCover: Boolean = false,
    @SerialName("background_video_bg_color") override val backgroundVideoBgColor: String? = null,
    @SerialName("background_video_overlay_color") override val backgroundVideoOverlayColor: String? = null,
    @SerialName("custom_trackbar_image") val customTrackbarImageUrl: String? = null,
    @SerialName("video_item") val alternateVideo: RemoteAlternateMediaMetadata? = null,
) : BackgroundVideoFields
