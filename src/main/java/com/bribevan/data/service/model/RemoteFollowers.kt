package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Network model for the followers info.
 */
@Serializable
data class RemoteFollowers(
    val show: Boolean = false,
    val following: Boolean = false,
    val plays: String = "0",
    val count: Int = 0,
    @SerialName("count_formatted") val countFormatted: String
)
