/*
 * Gathers everything shown about one artist, decoded from JSON by a Moshi-generated adapter:
 * related albums, mp3s, videos, podcasts, playlists, photos, events and prereleases, plus image
 * URLs, follower data and background colors.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property except shareLink has a default, so a JSON object missing any of those keys still
 * decodes; lists start empty, strings start empty, and latest, photoThumb and followers start
 * null.
 */
@JsonClass(generateAdapter = true)
data class Artist(
    @Json(name = "albums")
    val albums: List<RelatedMediaItem> = listOf(),
    @Json(name = "mp3s")
    val mp3s: List<RelatedMediaItem> = listOf(),
    @Json(name = "latest")
    val latest: RelatedMediaItem? = null,
    @Json(name = "videos")
    val videos: List<RelatedMediaItem> = listOf(),
    @Json(name = "podcasts")
    val podcasts: List<RelatedMediaItem> = listOf(),
    @Json(name = "playlists")
    val playlists: List<ArtistPlayList> = listOf(),
    @Json(name = "photos")
    val photos: List<Photo> = listOf(),
    @Json(name = "events")
    val events: List<Event> = listOf(),
    @Json(name = "prereleases")
    val prereleases: List<PreRelease> = listOf(),
    @Json(name = "background")
    val background: String = "",
    @Json(name = "share_link")
    val shareLink: String?,
    @Json(name = "photo_player")
    val photoPlayer: String = "",
    @Json(name = "photo")
    val photo: String = "",
    @Json(name = "photo_thumb")
    val photoThumb: String? = null,
    @Json(name = "followers")
    val followers: Followers? = null,
    @Json(name = "query")
    val query: String = "",
    @Json(name = "bg_colors")
    val bgColors: List<String> = listOf()
)
