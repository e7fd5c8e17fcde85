package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Moshi generates this adapter. Every field has a default, so a missing key decodes to null, or to
 * false for explicit. A JSON null for explicit still fails, because the property is non-null.
 * createdAt needs a Date adapter on the Moshi instance, since Moshi has none built in. Counts such
 * as likes stay strings, and list elements may be null.
 */
@JsonClass(generateAdapter = true)
data class SearchItem (
    @Json(name = "id")
    val id: String? = null,

    @Json(name = "name")
    val name: String? = null,

    @Json(name = "query")
    val query: String? = null,

    @Json(name = "photo")
    val photo: String? = null,

    @Json(name = "photo_large")
    val photoLarge: String? = null,

    @Json(name = "photo_player")
    val photoPlayer: String? = null,

    @Json(name = "thumbnail")
    val thumbnail: String? = null,

    @Json(name = "song")
    val song: String? = null,

    @Json(name = "artist")
    val artist: String? = null,

    @Json(name = "artist_tags")
    val artistTags: List<String?>? = null,

    @Json(name = "share_link")
    val shareLink: String? = null,

    @Json(name = "likes")
    val likes: String? = null,

    @Json(name = "bg_colors")
    val bgColors: List<String?>? = null,

    @Json(name = "views")
    val views: String? = null,

    @Json(name = "plays")
    val plays: String? = null,

    @Json(name = "created_at")
    val createdAt: Date? = null,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "playlist")
    val playlist: SearchResultPlaylistMetadata? = null,

    @Json(name = "album")
    val album: SearchItemAlbum? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "explicit")
    val explicit: Boolean = false,

    @Json(name = "show_permlink")
    val showPermlink: String? = null,

    @Json(name = "podcast_artist")
    val podcastArtist: String? = null,

    @Json(name = "lyric_snippet")
    val lyricSnippet: String? = null,

    @Json(name = "display_name")
    val displayName: String? = null,

    @Json(name = "username")
    val username: String? = null,

    @Json(name = "album_id")
    val albumId: String? = null,

    @Json(name = "album_artist")
    val albumArtist: String? = null,

    @Json(name = "album_album")
    val albumAlbum: String? = null
)
