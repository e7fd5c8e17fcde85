package com.bribevan.domain.model

/** What a shared link points at: an item [type] ("mp3", "playlist", ...), its [id], and a [subtype]. */
data class SharedLinkTracking(
    val type: String,
    val id: String,
    val subtype: String? = null,
)
