@file:JvmName("RecentlyPlayedItemKt")

package com.bribevan.data.db.entity

import com.bribevan.domain.model.RecentlyPlayedItem as DomainRecentlyPlayedItem

/**
 * entryId is always 0 here because the domain item has no entry id to carry over.
 */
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

/**
 * Drops entryId, so converting back with toDb gives 0 rather than the stored value.
 */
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
