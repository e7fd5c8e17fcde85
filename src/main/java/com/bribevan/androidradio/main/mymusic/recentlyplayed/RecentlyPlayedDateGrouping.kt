/*
 * Buckets recently played items into Today, Yesterday, a specific Day or Earlier by turning each
 * play timestamp into a local date in the given zone. Items are sorted newest first, so groups
 * come out in the order of their newest play, and each group lists its items newest first.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.domain.model.RecentlyPlayedItem

import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * Groups [items] by local calendar day (newest dates first via [RecentlyPlayedItem.date]).
 */
fun groupRecentlyPlayedByDay(
    items: List<RecentlyPlayedItem>,
    today: LocalDate,
    zoneId: ZoneId
): List<RecentlyPlayedDayGroup> {
    val groups = LinkedHashMap<RecentlyPlayedDateGroupKey, MutableList<RecentlyPlayedItem>>()
    val seenByGroup = HashMap<RecentlyPlayedDateGroupKey, HashSet<Pair<Any?, Any?>>>()
    val sorted = items.sortedByDescending { it.date.time }
    for (item in sorted) {
        val key = item.date.toGroupKey(today, zoneId)
        val seen = seenByGroup.getOrPut(key) { HashSet() }
        // Identity pairs id with itemType, so equal ids of different types both stay, and the same
        // item can still appear once in each of several groups.
        val id = item.id to item.itemType
        // Keep only the first (newest) play of an item within a group
        if (!seen.add(id)) continue
        groups.getOrPut(key) { ArrayList() }.add(item)
    }
    return groups.map { RecentlyPlayedDayGroup(it.key, it.value) }
}

private fun Date.toGroupKey(
    today: LocalDate,
    zoneId: ZoneId
): RecentlyPlayedDateGroupKey {
    // Zero or negative epoch millis mean an unknown play time; for example, 0 goes to Earlier
    // rather than to a 1970 day, and since it sorts last, Earlier is the final group.
    if (time <= 0L) {
        return RecentlyPlayedDateGroupKey.Earlier
    }
    val day = toInstant().atZone(zoneId).toLocalDate()
    return when {
        day == today -> RecentlyPlayedDateGroupKey.Today
        day == today.minusDays(1) -> RecentlyPlayedDateGroupKey.Yesterday
        else -> RecentlyPlayedDateGroupKey.Day(day, day.year == today.year)
    }
}
