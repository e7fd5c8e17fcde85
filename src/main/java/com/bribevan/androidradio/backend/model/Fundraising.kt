/*
 * Holds a fundraising entry's link and two titles read from JSON; an absent field defaults to an
 * empty string.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Fundraising(
    @Json(name = "link") val link: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "title2") val title2: String = ""
)
