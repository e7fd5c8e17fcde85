package com.bribevan.data.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paginated reels feed.
 */
@Serializable
data class RemoteReelFeed(
    val items: List<RemoteSectionItem> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
)
