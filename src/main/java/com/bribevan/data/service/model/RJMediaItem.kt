/*
 * Holds one media item decoded from a remote JSON payload with kotlinx.serialization, mapping
 * snake_case keys onto Kotlin properties through @SerialName. Nearly every property is nullable or
 * has a default, so a payload that omits it still decodes. The four background-video properties
 * fulfil BackgroundVideoFields. The class also picks a date field based on type, and it packs its
 * playback URLs into the domain MediaLinks. It passes them positionally as link, lqLink, hqLink,
 * hd4kLink, hls, hlsHevc, so that order must match the MediaLinks constructor.
 */
package com.bribevan.data.service.model

import com.bribevan.domain.media.MediaLinks
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * id, type, title, link and createdAt have no default, so decoding fails when any of those keys is
 * missing. Some lists are nullable with an emptyList() default, such as creditTags, related and
 * artistTags. These become empty when the key is absent but null when the payload sends an
 * explicit null, so callers must handle both. lyricSnippets reads the lyric_synced key, and the
 * mp3_item and video_item keys decode into RemoteAlternateMediaMetadata.
 */
@Serializable
data class RJMediaItem(
    val id: Int,
    val type: String,
    val title: String,
    val link: String,
    @SerialName("share_link") val shareLink: String? = null,
    @SerialName("permlink") val permLink: String? = null,
    val photo: String? = null,
    val thumbnail: String? = null,
    @SerialName("photo_large") val photoLarge: String? = null,
    @SerialName("photo_player") val photoPlayer: String? = null,
    val views: String? = null,
    val artist: String? = null,
    val filename: String? = null,
    val song: String? = null,
    @SerialName("created_at") val createdAt: String,
    val likes: String? = null,
    val hls: String? = null,
    val credits: String? = null,
    @SerialName("photo_240") val photo240: String? = null,
    val plays: String? = null,
    @SerialName("comments_link") val commentsLink: String? = null,
    @SerialName("short_date") val shortDate: String? = null,
    val duration: Double? = null,
    @SerialName("hls_link") val hlsLink: String? = null,
    val vote: String? = null,
    val lufs: Float? = null,
    @SerialName("lq_link") val lqLink: String? = null,
    @SerialName("hq_link") val hqLink: String? = null,
    @SerialName("lq_hls") val lqHls: String? = null,
    @SerialName("hq_hls") val hqHls: String? = null,
    @SerialName("hls_hevc") val hlsHevc: String? = null,
    @SerialName("hd_4k_link") val hd4kLink: String? = null,
    val tracklist: String? = null,
    @SerialName("show_permlink") val showPermLink: String? = null,
    @SerialName("show_title") val showTitle: String? = null,
    val downloads: String? = null,
    val talk: Boolean = false,
    val date: String? = null,
    @SerialName("date_added") val dateAdded: String? = null,
    @SerialName("album_artist") val albumArtist: String? = null,
    @SerialName("album_name") val albumName: String? = null,
    @SerialName("album_album") val albumAlbum: String? = null,
    @SerialName("album_share_link") val albumShareLink: String? = null,
    @SerialName("album_id") val albumId: Int? = null,
    val lyric: String? = null,
    @SerialName("lyric_snippet") val lyricSnippet: String? = null,
    @SerialName("lyric_synced") val lyricSnippets: List<RemoteLyricsSnippet>? = null,
    @SerialName("credit_tags") val creditTags: List<String>? = emptyList(),
    @SerialName("credits_list") val creditsList: List<RemoteCredit>? = emptyList(),
    @SerialName("album_tracks") val albumTracks: List<RelatedMediaItem> = emptyList(),
    val related: List<RelatedMediaItem>? = emptyList(),
    val description: String? = null,
    @SerialName("bg_colors") val bgColors: List<String>? = null,
    @SerialName("artist_tags") val artistTags: List<String>? = emptyList(),
    val explicit: Boolean = false,
    @SerialName("premium_only") val premiumOnly: Boolean = false,
    @SerialName("show_premium_badge") val showPremiumBadge: Boolean = false,
    @SerialName("recommend_hidden") val recommendHidden: Boolean = false,
    @SerialName("background_video_url") override val backgroundVideoUrl: String? = null,
    @SerialName("background_video_hide_cover") override val backgroundVideoHideCover: Boolean = false,
    @SerialName("background_video_bg_color") override val backgroundVideoBgColor: String? = null,
    @SerialName("background_video_overlay_color") override val backgroundVideoOverlayColor: String? = null,
    @SerialName("custom_trackbar_image") val customTrackbarImage: String? = null,
    @SerialName("mp3_item") val alternateSong: RemoteAlternateMediaMetadata? = null,
    @SerialName("video_item") val alternateVideo: RemoteAlternateMediaMetadata? = null,
) : BackgroundVideoFields {
    // Recomputed on every read and, having no backing field, never serialized. A podcast uses
    // dateAdded (key date_added), while mp3 and video use date. Any other type string, including a
    // differently cased one, yields null even when both fields hold values. For example, type
    // "video" with date "a" and dateAdded "b" returns "a".
    val resolvedDateAdded: String?
        get() =
            when (type) {
                "podcast" -> dateAdded
                "mp3", "video" -> date
                else -> null
            }

    /** Collects the playback links of this item into the domain [MediaLinks]. */
    fun toMediaLinks(): MediaLinks =
        MediaLinks(
            link,
            lqLink,
            hqLink,
            hd4kLink,
            hls,
            hlsHevc,
        )
}
