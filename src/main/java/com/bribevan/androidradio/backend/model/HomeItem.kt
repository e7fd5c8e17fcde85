/*
 * Holds one JSON object decoded by Moshi, with each property bound to the key named in its @Json
 * annotation and a nested object of the same shape allowed under "item". Almost every field is
 * nullable with a default, so a missing key leaves the default in place. A single method turns a
 * link-key string into the matching link field.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeItem(
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "subtitle")
    val subtitle: String? = null,
    @Json(name = "link")
    val link: String? = null,
    @Json(name = "photo")
    val photo: String? = null,
    @Json(name = "thumbnail")
    val thumbnail: String? = null,
    @Json(name = "plays")
    val plays: String? = null,
    @Json(name = "artist")
    val artist: String? = null,
    @Json(name = "song")
    val song: String? = null,
    @Json(name = "photo_240")
    val photo240: String? = null,
    @Json(name = "high")
    val high: String? = null,
    @Json(name = "low")
    val low: String? = null,
    @Json(name = "photo_large")
    val photoLarge: String? = null,
    @Json(name = "likes")
    val likes: String? = null,
    @Json(name = "downloads")
    val downloads: String? = null,
    @Json(name = "photo_player")
    val photoPlayer: String? = null,
    @Json(name = "permlink")
    val permLink: String? = null,
    @Json(name = "share_link")
    val shareLink: String? = null,
    @Json(name = "comments_link")
    val commentsLink: String? = null,
    @Json(name = "last_updated_at")
    val lastUpdatedAt: String? = null,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "created_by")
    val createdBy: String? = null,
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "views")
    val views: String? = null,
    @Json(name = "duration")
    val duration: Double? = null,
    @Json(name = "hls")
    val hls: String? = null,
    @Json(name = "hls_link")
    val hlsLink: String? = null,
    @Json(name = "lq_link")
    val lqLink: String? = null,
    @Json(name = "hq_link")
    val hqLink: String? = null,
    @Json(name = "lq_hls")
    val lqHls: String? = null,
    @Json(name = "hq_hls")
    val hqHls: String? = null,
    @Json(name = "bg_color")
    val bgColor: String? = null,
    @Json(name = "bg_colors")
    val bgColors: List<String>? = null,
    @Json(name = "followers")
    val followers: Long? = null,
    @Json(name = "show_permlink")
    val showPermLink: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "album_album")
    val albumAlbum: String? = null,
    @Json(name = "album_artist")
    val albumArtist: String? = null,
    @Json(name = "album_id")
    val albumId: String? = null,
    @Json(name = "date")
    val date: String? = null,
    @Json(name = "short_date")
    val shortDate: String? = null,
    @Json(name = "text")
    val text: String? = null,
    @Json(name = "link_title")
    val linkTitle: String? = null,
    @Json(name = "item")
    val item: HomeItem? = null,
    @Json(name = "explicit")
    val explicit: Boolean = false,
    @Json(name = "location")
    val location: String? = null,
    @Json(name = "mp3")
    val mp3: Int? = null,
    @Json(name = "verified")
    val verified: Boolean? = false,
    @Json(name = "artist_tags")
    val artistTags: List<String>? = emptyList(),
    @Json(name = "user")
    val user: User? = null,
    @Json(name = "likes_pretty")
    val likesPretty: String? = null,
    @Json(name = "hash_id")
    val hashId: String? = null,
    @Json(name = "vote")
    val vote: String? = null
) {
    // The accepted arguments are the JSON key names of the two fields it reads, so callers can
    // pass a stored key string straight in. The result is null for any other string, or when the
    // chosen field was absent from the JSON.
    fun getMediaSyncQuality(mediaSyncQuality: String): String? {
    // Matching is exact and case-sensitive: "lq_link" returns lqLink, "hq_link" returns hqLink,
    // while "LQ_LINK" or "lq" falls through to null.
    return if (mediaSyncQuality=="lq_link")  lqLink else if (mediaSyncQuality=="hq_link")  hqLink else null
}
}
