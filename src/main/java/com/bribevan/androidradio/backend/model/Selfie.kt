/*
 * Describes one selfie record decoded from JSON by Moshi, with its audio links, photo, thumbnail
 * and vote state. The optional user field holds a nested User object.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No field has a default, so a missing or null value for any non-nullable field, such as hls,
 * verified or photo, makes decoding fail. Nullable fields like hashId, likes or vote become null
 * instead.
 */
@JsonClass(generateAdapter = true)
data class Selfie(
    @Json(name = "id") val id: Int,
    @Json(name = "hash_id") val hashId: String?,
    @Json(name = "title") val title: String,
    @Json(name = "mp3") val mp3: Int,
    @Json(name = "artist") val artist: String,
    @Json(name = "song") val song: String,
    @Json(name = "hq_link") val hqLink: String,
    @Json(name = "link") val link: String,
    @Json(name = "filename") val filename: String,
    @Json(name = "share_link") val shareLink: String?,
    @Json(name = "photo") val photo: String,
    @Json(name = "thumbnail") val thumbnail: String,
    @Json(name = "verified") val verified: Boolean,
    @Json(name = "type") val type: String,
    @Json(name = "likes") val likes: String?,
    @Json(name = "likes_pretty") val likesPretty: String?,
    @Json(name = "hls") val hls: String,
    @Json(name = "user") val user: User?,
    @Json(name = "location") val location: String?,
    @Json(name = "myselfie") val myselfie: Boolean?,
    @Json(name = "vote") val vote: String?
)
