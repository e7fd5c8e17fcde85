/*
 * Immutable kotlinx.serialization data holding two strings, an integer current id and four integer
 * lists.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class Mp3sRecommendState(
    val type: String,
    val id: String,

    @SerialName("current_id")
    val currentId: Int,

    val engaged: List<Int>,
    val exclude: List<Int>,
    val history: List<Int>,
    val recommended: List<Int>
)
