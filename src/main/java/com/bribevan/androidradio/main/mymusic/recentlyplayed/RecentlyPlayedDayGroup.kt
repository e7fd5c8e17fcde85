/*
 * Pairs one day key with its deduplicated items, newest first.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import com.bribevan.domain.model.RecentlyPlayedItem

data class RecentlyPlayedDayGroup(
    val key: RecentlyPlayedDateGroupKey,
    val items: List<RecentlyPlayedItem>
)
