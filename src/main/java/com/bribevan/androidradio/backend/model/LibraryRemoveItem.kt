/*
 * Holds one library removal record: item id, item type and update time, each a required string
 * under a snake_case key.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LibraryRemoveItem(
    @Json(name = "item_id") val itemId: String,
    @Json(name = "item_type") val itemType: String,
    @Json(name = "updated_at") val updatedAt: String
)
