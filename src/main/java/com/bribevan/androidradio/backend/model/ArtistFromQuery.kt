/*
 * Holds an artist result read from JSON, where both name and photo are required strings.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ArtistFromQuery(@Json(name = "name") val name: String,
                           @Json(name = "photo") val photo: String)
