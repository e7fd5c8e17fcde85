/*
 * Wraps one search query string as a kotlinx-serializable request body.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchRequestBody(val query: String)
