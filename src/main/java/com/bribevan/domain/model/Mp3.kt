/*
 * Holds one song's data: artist tags, artwork, play and like counts as strings, like state,
 * creation date, share and media links, gradient colours and duration in seconds.
 */
package com.bribevan.domain.model

import com.bribevan.domain.media.MediaLinks
import java.util.Date

data class Mp3(
    val id: Int,
    val song: String,
    val artist: String,
    val artistTags: List<String>?,
    val thumbnail: String?,
    val photo: String,
    val plays: String?,
    val likes: String?,
    val explicit: Boolean,
    val createdAt: Date,
    val shareLink: String,
    val links: MediaLinks,
    val isLiked: Boolean,
    val gradientColors: GradientColors,
    val durationInSeconds: Double,
)
