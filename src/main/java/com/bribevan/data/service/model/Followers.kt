/*
 * Follower and play-count data decoded from JSON by kotlinx.serialization.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as false, zero or null; three keys map to renamed properties.
 */
@Serializable
data class Followers(
    val show: Boolean = false,
    val following: Boolean = false,
    @SerialName("plays") val allTimePlays: String? = null,
    @SerialName("plays_monthly") val monthlyPlays: String? = null,
    val count: Int = 0,
    @SerialName("count_formatted") val countFormatted: String? = null,
    val rank: String? = null
)
