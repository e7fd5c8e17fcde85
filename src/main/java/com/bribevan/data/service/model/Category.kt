/*
 * Immutable JSON model of a category: name, numeric id, photo, thumbnail and type.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Category(
    val name: String,
    val id: Int,
    val photo: String,
    val thumbnail: String,
    val type: String
)
