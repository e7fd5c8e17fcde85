package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response to vote/like actions
 */
@JsonClass(generateAdapter = true)
data class VoteResponse(
    @Json(name = "success")
    val success: Boolean,
    
    @Json(name = "likes")
    val likes: String = "0",
    
    @Json(name = "likes_pretty")
    val likesPretty: String? = null,
    
    @Json(name = "vote")
    val vote: String? = null,
    
    @Json(name = "plays")
    val plays: String? = null
)
