package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails parsing when id, hq_link, link, filename, photo or type is missing or null; other
 * fields fall back to null or false.
 */
@JsonClass(generateAdapter = true)
data class RemoteSelfie(
    val id: String,
    @Json(name = "hash_id") val hashId: String? = null,
    val title: String? = null,
    val mp3: Int? = null,
    val artist: String? = null,
    val song: String? = null,
    @Json(name = "share_link") val shareLink: String? = null,
    val thumbnail: String? = null,
    @Json(name = "likes_pretty") val likesPretty: String? = null,
    val hls: String? = null,
    val user: RemoteUser? = null,
    val vote: String? = null,
    val verified: Boolean = false,
    @Json(name = "hq_link") val hqLink: String,
    val link: String,
    val filename: String,
    val photo: String,
    val type: String,
    val likes: String?,
    val location: String?,
    val myselfie: Boolean?
)
