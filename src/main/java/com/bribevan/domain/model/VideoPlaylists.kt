/*
 * Holds two serializable playlist lists; each defaults to empty, so decoding still succeeds when
 * either key is missing.
 */
package com.bribevan.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoPlaylists(
    val featured: List<FeaturedPlaylist> = emptyList(),
    val myPlaylists: List<FeaturedPlaylist> = emptyList(),
)
