/*
 * Holds a single required string that is read and written under the JSON name "query".
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchRequestBody (
        @Json(name = "query")
        val query: String
)
