/*
 * Describes a podcast show read from JSON by Moshi: image URLs, title, episode list, followers,
 * and optional permalink and share link.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PodcastShow(
    @Json(name = "photo") val photo: String,
    @Json(name = "thumb") val thumb: String,
    @Json(name = "title") val title: String,
    @Json(name = "permlink") val permLink: String? = null,
    @Json(name = "share_link") val shareLink: String? = null,
    @Json(name = "podcasts") val podcasts: List<RJMediaItem>,
    @Json(name = "followers") val followers: Followers,
)
