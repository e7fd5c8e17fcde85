/*
 * One liked track's display, download and library state, with media links, artwork URLs, gradient
 * colors and artist tags.
 */
package com.bribevan.domain.model

import com.bribevan.domain.media.MediaLinks

data class LikedMp3(
    val id: Int,
    val links: MediaLinks,
    val downloadedMediaUri: String? = null,
    val thumbnailUrl: String?,
    val photoUrl: String,
    val shareLink: String?,
    val isDownloaded: Boolean,
    val isAddedToMyMusic: Boolean,
    val isExplicit: Boolean,
    val colors: GradientColors,
    val artist: String,
    val song: String,
    val likes: String?,
    val plays: String?,
    val duration: Double,
    val artistTags: List<String>,
    val updatedAt: String,
)
