package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails to parse an entry missing item_id, item_type or updated_at; item may be absent.
 */
@JsonClass(generateAdapter = true)
data class RJMyMusicItem(
    @Json(name = "item_id") val itemId: String,
    @Json(name = "item_type") val itemType: String,
    @Json(name = "updated_at") val updatedAt: String,
    @Json(name = "item") val item: RelatedMediaItem? = null,
)
