/*
 * Holds the ItemIdAndType list sent under the JSON key items.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyMusicItemsRequestBody(
    @Json(name = "items")
    val items: List<ItemIdAndType>
)
