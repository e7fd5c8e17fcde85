/*
 * JSON response carrying a success flag, false when absent, and a required PreRelease payload.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreReleaseSaveResponse(
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "data") val data: PreRelease
)
