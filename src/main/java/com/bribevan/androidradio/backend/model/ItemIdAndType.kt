package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** One library item of a batch request. */
@JsonClass(generateAdapter = true)
data class ItemIdAndType(
    @Json(name = "item_id") val itemId: String,
    @Json(name = "item_type") val itemType: String,
)
