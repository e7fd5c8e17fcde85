/*
 * Moshi model for a JSON object holding a success flag and a list of LibraryRemoveItem entries.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyMusicRemoveResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "items") val items: List<LibraryRemoveItem>,
)
