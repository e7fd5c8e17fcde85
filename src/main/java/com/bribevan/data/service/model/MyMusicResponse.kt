/*
 * Serializable reply with a success flag, items, deleted items and updated_at.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only success is required; missing lists decode as empty and a missing updated_at decodes as
 * null.
 */
@Serializable
data class MyMusicResponse(
    val success: Boolean,
    val items: List<RJMyMusicItem> = emptyList(),
    val deleted: List<RJMyMusicItem> = emptyList(),
    @SerialName("updated_at") val updatedAt: String? = null,
)
