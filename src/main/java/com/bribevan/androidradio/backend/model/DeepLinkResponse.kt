package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** The item that a shared link points at. */
@JsonClass(generateAdapter = true)
data class DeepLinkResponse(
    val id: String,
    val type: String,
    @Json(name = "subtype") val subType: String? = null,
    val success: Boolean? = null,
)
