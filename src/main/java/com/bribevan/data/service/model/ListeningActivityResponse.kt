package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

/**
 * The payload wraps a single item; decoding fails if item is absent.
 */
@Serializable
data class ListeningActivityResponse(
    val item: ListeningActivityItem
)
