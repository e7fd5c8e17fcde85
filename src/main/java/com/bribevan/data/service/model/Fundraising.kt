/*
 * Holds a link and two titles, readable by Moshi and kotlinx.serialization, each defaulting to an
 * empty string when missing.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.Serializable

@Serializable
@JsonClass(generateAdapter = true)
data class Fundraising(
    @param:Json(name = "link") val link: String = "",
    @param:Json(name = "title") val title: String = "",
    @param:Json(name = "title2") val title2: String = "",
)
