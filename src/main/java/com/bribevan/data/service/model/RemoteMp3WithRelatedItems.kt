/*
 * Describes one track as decoded from JSON by Moshi, together with its lyrics, selfies,
 * background-video settings and a list of related tracks. Snake_case keys are mapped to fields
 * through @Json, and defaults fill in keys that are missing. Two methods choose a playback source
 * from the download links or the HLS streams, based on the caller's quality preference.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi codegen builds the adapter at compile time. If a non-null field without a default (id,
 * type, title, photo, shareLink, fallbackLink, createdAt) is missing or null in the JSON, decoding
 * fails. Moshi has no built-in Date adapter, so createdAt needs one registered on the Moshi
 * instance.
 */
@JsonClass(generateAdapter = true)
data class RemoteMp3WithRelatedItems(
    val id: Int,
    val type: String,
    val title: String,
    val thumbnail: String? = null,
    val photo: String,
    val song: String = "",
    val artist: String = "",
    val explicit: Boolean = false,
    val plays: String = "0",
    val likes: String = "0",
    @Json(name = "noad")
    val hideAdBanner: Boolean = false,
    @Json(name = "share_link")
    val shareLink: String,
    // used when no quality-specific link is available
    @Json(name = "link")
    val fallbackLink: String,
    @Json(name = "lq_link")
    val lowQualityLink: String? = null,
    @Json(name = "hq_link")
    val highQualityLink: String? = null,

    // used when no quality-specific hls stream is available
    @Json(name = "hls_link")
    val fallbackHls: String? = null,

    @Json(name = "lq_hls")
    val lowQualityHls: String? = null,

    @Json(name = "hq_hls")
    val highQualityHls: String? = null,

    @Json(name = "created_at")
    val createdAt: Date,
    @Json(name = "bg_colors")
    val bgColors: List<String> = listOf(),
    val vote: String? = null,
    @Json(name = "allow_selfie")
    val allowSelfies: Boolean = false,
    @Json(name = "selfies")
    val selfies: List<RemoteSelfie> = listOf(),
    @Json(name = "lyric")
    val lyric: String? = null,
    @Json(name = "lyric_synced")
    val lyricsSnippets: List<RemoteLyricsSnippet>? = null,
    @Json(name = "tracklist")
    val tracklist: String? = null,
    val description: String? = null,
    @Json(name = "artist_tags")
    val artistTags: List<String>? = null,
    val related: List<RemoteMp3> = listOf(),
    val duration: Float = 0F,
    val date: String? = null,

    val credits: String? = null,
    @Json(name = "credit_tags")
    val creditTags: List<String>? = null,
    val trackList: String? = null,

    @Json(name = "background_video_url")
    val backgroundVideoUrl: String? = null,
    @Json(name = "background_video_hide_cover")
    val backgroundVideoHideCover: Boolean = false,
    @Json(name = "background_video_bg_color")
    val backgroundVideoBgColor: String? = null,
    @Json(name = "background_video_overlay_color")
    val backgroundVideoOverlayColor: String? = null,
) {
    // high quality falls back to low quality, and both fall back to the fallback link
    fun getLinkByQuality(
        useLowQuality: Boolean,
    ) = if (useLowQuality) lowQualityLink ?: fallbackLink else highQualityLink ?: lowQualityLink ?: fallbackLink

    // Same fallback order as getLinkByQuality, but the result can be null when all three HLS
    // fields are null. For example, with useLowQuality false, a null highQualityHls and a
    // lowQualityHls of "a", it returns "a". A low-quality request never uses highQualityHls.
    fun geHlsStreamByQuality(
        useLowQuality: Boolean,
    ) = if (useLowQuality) lowQualityHls ?: fallbackHls else highQualityHls ?: lowQualityHls ?: fallbackHls
}
