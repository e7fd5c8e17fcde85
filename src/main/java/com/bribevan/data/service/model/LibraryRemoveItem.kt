/*
 * Serializable record whose snake_case JSON keys map onto three String properties; updatedAt stays
 * unparsed text.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LibraryRemoveItem(
    @SerialName("item_id") val itemId: String,
    @SerialName("item_type") val itemType: String,
    @SerialName("updated_at") val updatedAt: String
)
