/*
 * Holds a search result's album fields, each an optional string defaulting to null, bound to JSON
 * names through Moshi.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchItemAlbum(
    @Json(name = "id") val id: String? = null,
    @Json(name = "album") val album: String? = null,
    @Json(name = "artist") val artist: String? = null,
    @Json(name = "share_link") val shareLink: String? = null,
)
