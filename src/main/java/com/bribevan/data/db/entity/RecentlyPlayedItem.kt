package com.bribevan.data.db.entity

import java.util.Date

/**
 * entryId is separate from id, and the domain model carries no entryId.
 */
data class RecentlyPlayedItem(
    val entryId: Long,
    val id: String,
    val date: Date,
    val itemType: String,
    val title: String,
    val subtitle: String,
    val thumbnail: String? = null,
    val show: Boolean,
    val explicit: Boolean,
    val premiumOnly: Boolean = false,
    val showPremiumBadge: Boolean = false,
)
