/*
 * Serializable request body that sends artistName under the JSON key query.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ArtistRequestBody(
    @SerialName("query")
    val artistName : String,
)
