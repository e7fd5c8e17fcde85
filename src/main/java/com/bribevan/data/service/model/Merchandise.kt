/*
 * Carries one merchandise entry: a link and two titles, each defaulting to an empty string when
 * absent.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Merchandise(
    @Json(name = "link") val link: String = "",
    @Json(name = "title") val title: String = "",
    @Json(name = "title2") val title2: String = "",
)
