package com.bribevan.feature.playsession.impl

import kotlinx.serialization.Serializable

/**
 * The on-disk shape of a play session. [type] is `mp3`/`album`/`playlist`; [id] is the mp3 id (Int), the album id,
 * or the playlist hashId.
 */
@Serializable
data class PersistedSessionData(
    val id: String,
    val type: String,
    val currentId: Int,
    val engaged: List<Int> = emptyList(),
    val exclude: List<Int> = emptyList(),
    val history: List<Int> = emptyList(),
    val recommended: List<Int> = emptyList(),
)
