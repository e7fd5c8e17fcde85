/*
 * Pairs an item id with its type, both non-null strings, serialized under the keys item_id and
 * item_type.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ItemIdAndType(
    @SerialName("item_id")
    val itemId: String,
    @SerialName("item_type")
    val itemType: String
)
