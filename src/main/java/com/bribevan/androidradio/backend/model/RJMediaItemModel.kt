package com.bribevan.androidradio.backend.model

import com.bribevan.data.service.model.RemoteAlternateMediaMetadata
import com.bribevan.data.service.model.RemoteLyricsSnippet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A song, video or podcast as the item endpoints answer it. */
@JsonClass(generateAdapter = true)
data class RJMediaItem(
    val id: Int,
    val type: String,
    val title: String,
    val link: String,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "permlink") val permLink: String? = null,
    val photo: String? = null,
    val thumbnail: String? = null,
    @Json(name = "photo_large") val photoLarge: String? = null,
    @Json(name = "photo_player") val photoPlayer: String? = null,
    val views: String? = null,
    val artist: String? = null,
    val filename: String? = null,
    val song: String? = null,
    @Json(name = "created_at") val createdAt: String,
    val likes: String? = null,
    val hls: String? = null,
    val credits: String? = null,
    @Json(name = "photo_240") val photo240: String? = null,
    val plays: String? = null,
    @Json(name = "comments_link") val commentsLink: String? = null,
    @Json(name = "short_date") val shortDate: String? = null,
    val duration: Double? = null,
    @Json(name = "hls_link") val hlsLink: String? = null,
    val vote: String? = null,
    val lufs: Float? = null,
    @Json(name = "lq_link") val lqLink: String? = null,
    @Json(name = "hq_link") val hqLink: String? = null,
    @Json(name = "lq_hls") val lqHls: String? = null,
    @Json(name = "hq_hls") val hqHls: String? = null,
    val tracklist: String? = null,
    @Json(name = "show_permlink") val showPermLink: String? = null,
    @Json(name = "show_title") val showTitle: String? = null,
    val downloads: String? = null,
    val talk: Boolean = false,
    val date: String? = null,
    @Json(name = "date_added") val dateAdded: String? = null,
    @Json(name = "album_artist") val albumArtist: String? = null,
    @Json(name = "album_name") val albumName: String? = null,
    @Json(name = "album_album") val albumAlbum: String? = null,
    @Json(name = "album_share_link") val albumShareLink: String? = null,
    @Json(name = "album_id") val albumId: Int? = null,
    val lyric: String? = null,
    @Json(name = "lyric_snippet") val lyricSnippet: String? = null,
    @Json(name = "lyric_synced") val lyricSnippets: List<RemoteLyricsSnippet>? = null,
    @Json(name = "credit_tags") val creditTags: List<String>? = null,
    @Json(name = "album_tracks") val albumTracks: List<RelatedMediaItem> = emptyList(),
    val related: List<RelatedMediaItem>? = null,
    val description: String? = null,
    @Json(name = "bg_colors") val bgColors: List<String>? = null,
    @Json(name = "artist_tags") val artistTags: List<String>? = null,
    @Json(name = "allow_selfie") val allowSelfie: Boolean? = null,
    val selfies: List<Selfie>? = null,
    val explicit: Boolean = false,
    @Json(name = "recommend_hidden") val recommendHidden: Boolean = false,
    @Json(name = "background_video_url") val backgroundVideoUrl: String? = null,
    @Json(name = "background_video_hide_cover") val backgroundVideoHideCover: Boolean = false,
    @Json(name = "background_video_bg_color") val backgroundVideoBgColor: String? = null,
    @Json(name = "background_video_overlay_color") val backgroundVideoOverlayColor: String? = null,
    @Json(name = "custom_trackbar_image") val customTrackbarImage: String? = null,
    @Json(name = "mp3_item") val alternateSong: RemoteAlternateMediaMetadata? = null,
    @Json(name = "video_item") val alternateVideo: RemoteAlternateMediaMetadata? = null,
) {
    /** The download link of a quality setting ("lq_link" or "hq_link"), else null. */
    fun getMediaSyncQuality(mediaSyncQuality: String): String? =
        if (mediaSyncQuality == "lq_link") lqLink else if (mediaSyncQuality == "hq_link") hqLink else null
}
