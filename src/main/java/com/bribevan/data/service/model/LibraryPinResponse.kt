/*
 * Serializable model whose JSON key pin_id maps to pinId, with a nested item.
 */
package com.bribevan.data.service.model

import com.bribevan.data.service.adapter.LibraryPinItemSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LibraryPinResponse(
    @SerialName("pin_id") val pinId: Int,
    val item: Item
) {
    /**
     * Item is encoded and decoded by LibraryPinItemSerializer instead of the generated serializer.
     */
    @Serializable(with = LibraryPinItemSerializer::class)
    data class Item(val type: String, val id: String)
}
