/*
 * Moshi-mapped feed entry whose type is required while id and link may be null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CtaFeedItem(
    @param:Json(name = "type") val type: String,
    @param:Json(name = "id") val id: String?,
    @param:Json(name = "link") val link: String?,
)
