package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The item answer of get_item_by_api (mp3, video or podcast) with its related items. Mapped by
 * toDomain in JsonMusicKt.kt.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class JsonMusic(
    val id: Int,
    val type: String,
    val title: String = "",
    val photo: String = "",
    val thumbnail: String = "",
    val views: String = "",
    val plays: String = "",
    val duration: Double = 0.0,
    val vote: String? = null,
    val artist: String = "",
    @SerialName("podcast_artist") val podcaster: String = "",
    val song: String = "",
    val likes: String = "",
    @SerialName("link") val defaultLink: String = "",
    @SerialName("lq_link") val lowQualityMP4: String = "",
    @SerialName("hq_link") val highQualityMP4: String = "",
    val hls: String = "",
    @SerialName("hls_link") val fallbackHlsStream: String = "",
    val lufs: Float? = null,
    @SerialName("low") val lowQualityHlsStream: String = "",
    @SerialName("high") val highQualityHlsStream: String = "",
    @SerialName("share_link") val shareLink: String = "",
    val date: String = "",
    @SerialName("date_added") val dateAdded: String = "",
    val explicit: Boolean = false,
    @SerialName("recommend_hidden") val recommendHidden: Boolean = false,
    @SerialName("bg_colors") val bgColors: List<String> = emptyList(),
    @SerialName("artist_tags") val artistTags: List<String> = emptyList(),
    @SerialName("credit_tags") val creditTags: List<String> = emptyList(),
    val credits: String = "",
    val tracklist: String = "",
    @SerialName("allow_selfie") val allowSelfie: Boolean = false,
    val selfies: List<RemoteSelfie> = emptyList(),
    val description: String = "",
    val lyric: String = "",
    @SerialName("lyric_synced") val lyricsSnippets: List<RemoteLyricsSnippet> = emptyList(),
    @SerialName("show_permlink") val podcastShowDeepLink: String = "",
    val related: List<JsonRelatedMusic> = emptyList(),
    @SerialName("background_video_url") override val backgroundVideoUrl: String? = null,
    @SerialName("background_video_hide_cover") override val backgroundVideoHideCover: Boolean = false,
    @SerialName("background_video_bg_color") override val backgroundVideoBgColor: String? = null,
    @SerialName("background_video_overlay_color") override val backgroundVideoOverlayColor: String? = null,
    @SerialName("custom_trackbar_image") val customTrackbarImageUrl: String? = null,
    val talk: Boolean = false,
    @SerialName("video_item") val alternateVideo: RemoteAlternateMediaMetadata? = null,
    @SerialName("mp3_item") val alternateSong: RemoteAlternateMediaMetadata? = null,
    @SerialName("premium_only") val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge") val showPremiumBadge: Boolean = false,
    @SerialName("hls_hevc") val hlsHevc: String = "",
    @SerialName("hd_4k_link") val hd4kLink: String = "",
    @SerialName("credits_list") val creditsList: List<RemoteCredit> = emptyList(),
    @SerialName("tracklist_synced") val tracklistSynced: List<RemoteSyncedTracklistItem> = emptyList(),
) : BackgroundVideoFields
