/*
 * Search reels payload whose listing of library sections decodes as empty when missing.
 */
package com.bribevan.data.service.model

import kotlinx.serialization.Serializable

@Serializable
data class RemoteSearchReels(
    val listing: List<RemoteLibrarySection> = emptyList(),
)
