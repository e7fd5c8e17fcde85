/*
 * Stores a recently played entry and maps it both ways to the domain model, copying every field
 * except entryId.
 */
package com.bribevan.data.db.entity

import java.util.Date
import com.bribevan.domain.model.RecentlyPlayedItem as DomainRecentlyPlayedItem

/**
 * Thumbnail defaults to null, and the two premium flags default to false when they are not given.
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

internal fun DomainRecentlyPlayedItem.toDb() = RecentlyPlayedItem(
    entryId = 0,
    id = this.id,
    date = this.date,
    itemType = this.itemType,
    title = this.title,
    subtitle = this.subtitle,
    thumbnail = this.thumbnail,
    show = this.show,
    explicit = this.explicit,
    premiumOnly = this.premiumOnly,
    showPremiumBadge = this.showPremiumBadge
)

internal fun RecentlyPlayedItem.toDomain() = DomainRecentlyPlayedItem(
    id = this.id,
    date = this.date,
    itemType = this.itemType,
    title = this.title,
    subtitle = this.subtitle,
    thumbnail = this.thumbnail,
    show = this.show,
    explicit = this.explicit,
    premiumOnly = this.premiumOnly,
    showPremiumBadge = this.showPremiumBadge
)
