/*
 * Holds one video's display data; views, likes and artistTags are nullable, so callers must handle
 * their absence.
 */
package com.bribevan.domain.model

import java.util.Date

data class Video(
    val id: Int,
    val song: String,
    val photo: String,
    val explicit: Boolean,
    val views: String?,
    val createdAt: Date,
    val likes: String?,
    val artist: String,
    val artistTags: List<String>?,
    val shareLink: String,

    val gradientColors: GradientColors
)
