/*
 * A serializable titled group of categories, where smallHeight falls back to false when decoded
 * input omits it.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class Listing(
    val title: String,
    val categories: List<Category>,
    val smallHeight: Boolean = false
)
