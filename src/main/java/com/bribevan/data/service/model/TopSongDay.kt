/*
 * Holds a count for one date string; missing JSON fields decode as an empty date and zero.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class TopSongDay(
    val date: String = "",
    val count: Int = 0
)
