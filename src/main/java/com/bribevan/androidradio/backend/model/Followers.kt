package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Follower counts of an artist or a podcast show. */
@JsonClass(generateAdapter = true)
data class Followers(
    val show: Boolean? = null,
    val following: Boolean? = null,
    @Json(name = "plays") val allTimePlays: String? = null,
    @Json(name = "plays_monthly") val monthlyPlays: String? = null,
    val count: Int? = null,
    @Json(name = "count_formatted") val countFormatted: String? = null,
    val rank: String? = null,
)
