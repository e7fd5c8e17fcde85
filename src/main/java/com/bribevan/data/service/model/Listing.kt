/*
 * JSON model pairing a listing title with its list of categories.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Listing(
    val title: String,
    val categories: List<Category>
)
