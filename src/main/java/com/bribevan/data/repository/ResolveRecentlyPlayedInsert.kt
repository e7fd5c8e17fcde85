package com.bribevan.data.repository

import com.bribevan.data.db.entity.RecentlyPlayedItem
import com.bribevan.data.db.entity.toDb
import com.bribevan.utils.time.TimeProvider
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import com.bribevan.domain.model.RecentlyPlayedItem as RecentlyPlayedItemModel

/**
 * Returns the row to upsert into the local DB.
 *
 * Behavior:
 * - If the last row is from the same day and the new item is [show], the last row is updated with the
 *   new item's date and details (keeping its own thumbnail when the new item has none).
 * - If the last row is from the same day and is [show] but the new item is not, the new item replaces it.
 * - If the last row is from the same day and neither is [show], only its timestamp is bumped (touch).
 * - Otherwise the new item is stored as a fresh row.
 */
internal fun resolveRecentlyPlayedInsert(
    existingLastPlayed: RecentlyPlayedItem?,
    item: RecentlyPlayedItemModel,
    timeProvider: TimeProvider
): RecentlyPlayedItem {
    val zoneId = timeProvider.zoneId
    // Days are compared in the provider's zone, so 23:50 and 00:10 count as different days. A null
    // last row never matches.
    val sameDay = existingLastPlayed != null &&
        toLocalDate(existingLastPlayed.date, zoneId) == toLocalDate(item.date, zoneId)

    return when {
        existingLastPlayed != null && sameDay && item.show -> {
            // Keeps the last row's identity and fields not listed here. The new item's null
            // thumbnail never clears an existing one.
            existingLastPlayed.copy(
                date = item.date,
                itemType = item.itemType,
                title = item.title,
                subtitle = item.subtitle,
                thumbnail = item.thumbnail ?: existingLastPlayed.thumbnail,
                show = true,
                explicit = item.explicit,
                premiumOnly = item.premiumOnly,
                showPremiumBadge = item.showPremiumBadge
            )
        }

        // A hidden new item replaces a shown row from the same day instead of merging into it.
        existingLastPlayed != null && sameDay && existingLastPlayed.show -> {
            item.toDb()
        }

        // Not show, still record the occurrence (touch)
        existingLastPlayed != null && sameDay -> {
            // Only the date changes. The title and details stay those of the earlier play.
            existingLastPlayed.copy(date = item.date)
        }

        else -> {
            item.toDb()
        }
    }
}

private fun toLocalDate(value: Date, zoneId: ZoneId): LocalDate {
    // Takes the calendar date in the given zone, not in UTC.
    return value.toInstant().atZone(zoneId).toLocalDate()
}
