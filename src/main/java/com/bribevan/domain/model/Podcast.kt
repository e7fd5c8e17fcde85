/*
 * Immutable record of one podcast: ids, artwork, links, flags, display text and gradient colors.
 */
package com.bribevan.domain.model

import java.util.Date

/**
 * premiumOnly and showPremiumBadge default to false; likes and plays are optional text, not
 * numbers.
 */
data class Podcast(
    val id: Int,
    val podcaster: String,
    val title: String,
    val shareLink: String,
    val photo: String,
    val thumbnail: String?,
    val explicit: Boolean,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val linkToPodcastShow: String?,
    val likes: String?,
    val plays: String?,
    val createdAt: Date,
    val date: String,
    val isTalkShow: Boolean,
    val gradientColors: GradientColors,
)
