/*
 * Holds a decoded vote response: a required success flag, and the counts and vote kept as strings.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only success has no default, so decoding fails without it; a missing count key decodes as "0",
 * and a missing vote as null.
 */
@Serializable
data class RemoteVoteResult(
    val success: Boolean,
    val likes: String = "0",
    @SerialName("likes_pretty") val likesPretty: String = "0",
    val vote: String? = null,
    val plays: String = "0",
)
