/*
 * Serializable per-artist record whose defaults let JSON missing any key still decode; total_time
 * maps to totalTime.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistStats(
    val artist: String = "",
    val count: Int = 0,
    @SerialName("total_time") val totalTime: Long = 0,
    val photo: String = ""
)
