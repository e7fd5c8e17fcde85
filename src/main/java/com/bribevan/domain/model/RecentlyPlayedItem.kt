/*
 * Carries one recently played entry as a value with a Date timestamp.
 */
package com.bribevan.domain.model

import java.util.Date

/**
 * Only thumbnail may be null; every field must be passed.
 */
data class RecentlyPlayedItem(
    val id: String,
    val date: Date,
    val itemType: String,
    val title: String,
    val subtitle: String,
    val show: Boolean,
    val thumbnail: String?,
    val explicit: Boolean,
    val premiumOnly: Boolean,
    val showPremiumBadge: Boolean,
)
