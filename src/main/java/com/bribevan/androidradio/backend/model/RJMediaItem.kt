package com.bribevan.androidradio.backend.model

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import com.bribevan.data.service.model.RemoteAlternateMediaMetadata
import com.bribevan.data.service.model.RemoteLyricsSnippet
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

/**
 * Builds a MediaItem whose media id prefix and flag depend on jsonType. A caller-supplied extras
 * bundle is written into and becomes the item's extras; the default is a fresh bundle on each
 * call.
 */
fun RelatedMediaItem.toMediaItem(
    jsonType: String,
    userPlayerPhoto: Boolean = false,
    queueType: Int = 0,
    syncStatus: Int? = null,
    extras: Bundle = Bundle()
): MediaItem {
    return when (jsonType) {
        "JSON_TYPE_MP3", "JSON_TYPE_LATEST", "JSON_TYPE_MP3_LYRICS" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__MP3_ID__/$id")
            descBuilder.setTitle(song)
            descBuilder.setSubtitle(artist)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", explicit)

            // Zero means no queue type, so the key is left out rather than stored as 0.
            if (queueType != 0) extras.putInt(
                "com.bribevan.androidradio.ATTR_QUEUE_TYPE",
                queueType
            )

            // Lyric snippets are attached only for JSON_TYPE_MP3_LYRICS, even when other types
            // carry one.
            if (lyricSnippet != null && "JSON_TYPE_MP3_LYRICS" == jsonType) {
                try {
                    val lyrics = lyricSnippet!!.toByteArray(Charset.forName("UTF-8"))
                    extras.putString("com.bribevan.androidradio.ATTR_LYRIC_SNIPPETS", String(lyrics, Charset.forName("UTF-8")))
                } catch (ignore: UnsupportedEncodingException) {
                }
            }
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            // A null sync status leaves the key absent, so readers can tell unset from any stored
            // value.
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_VIDEO" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__VIDEO_ID__/$id")
            // Videos put the artist in the title and the song in the subtitle, the reverse of
            // songs.
            descBuilder.setTitle(artist)
            descBuilder.setSubtitle(song)
            // userPlayerPhoto selects photoPlayer as the icon instead of photo.
            if (userPlayerPhoto) {
                descBuilder.setIconUri(Uri.parse(photoPlayer))
            } else {
                descBuilder.setIconUri(Uri.parse(photo))
            }

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", views)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            // Stored as an empty string when item is null, so the key is always present for
            // videos.
            extras.putString("com.bribevan.androidradio.ATTR_PLAYLIST_ITEM_ID", item?.toString() ?: "")
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            if (queueType != 0) extras.putInt(
                "com.bribevan.androidradio.ATTR_QUEUE_TYPE",
                queueType
            )
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_ALBUM" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__ALBUM_ID__/$id")
            descBuilder.setTitle(albumAlbum)
            descBuilder.setSubtitle(albumArtist)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            // Stored with the same prefix as album media ids, e.g. albumId 42 gives
            // "__ALBUM_ID__/42".
            extras.putString("com.bribevan.androidradio.ATTR_ALBUM_ID", "__ALBUM_ID__" + "/" + albumId)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            extras.putString("com.bribevan.androidradio.ATTR_ARTIST_NAME", artist)
            extras.putBoolean("com.bribevan.androidradio.ATTR_EXPLICIT", explicit)
            descBuilder.setExtras(extras)

            // Albums are browsable rather than playable, so clients open them to list tracks.
            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
        "JSON_TYPE_PODCAST" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            descBuilder.setMediaId("__PODCAST_ID__/$id")
            descBuilder.setTitle(title)
            descBuilder.setSubtitle(date)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHORT_DATE", shortDate)
            extras.putString("com.bribevan.androidradio.ATTR_LIKES_COUNT", likes)
            extras.putString("com.bribevan.androidradio.ATTR_PODCAST_SHOW_PERMLINK", showPermLink)
            extras.putString("com.bribevan.androidradio.ATTR_SHARE_TEXT", shareLink)
            syncStatus?.let { extras.putInt("com.bribevan.androidradio.ATTR_SYNC_STATUS", it) }
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_PLAYABLE)
        }
        "JSON_TYPE_PODCAST_SHOW" -> {
            val descBuilder = MediaDescriptionCompat.Builder()
            // Shows are keyed by showPermLink, not id, so their media id carries the permlink.
            descBuilder.setMediaId("__PODCAST_SHOW_ID__/$showPermLink")
            descBuilder.setTitle(showTitle)
            descBuilder.setIconUri(Uri.parse(thumbnail))

            extras.putString("com.bribevan.androidradio.ATTR_PLAY_COUNT", plays)
            extras.putString("com.bribevan.androidradio.ATTR_CREATED_AT", createdAt)
            descBuilder.setExtras(extras)

            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
        else -> {
            // Unknown types get an empty browsable description
            val descBuilder = MediaDescriptionCompat.Builder()

            MediaItem(descBuilder.build(), MediaItem.FLAG_BROWSABLE)
        }
    }
}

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
