/*
 * Holds one media item with its kind (one of four), an id, optional display text and thumbnail,
 * and a flag for premium-only content.
 */
package com.bribevan.domain.model

data class ListeningActivity(
    val type: Type,
    val id: String,
    val title: String?,
    val artist: String?,
    val song: String?,
    val thumbnail: String?,
    val premiumOnly: Boolean,
) {
    enum class Type { SONG, VIDEO, PODCAST, PLAYLIST }
}
