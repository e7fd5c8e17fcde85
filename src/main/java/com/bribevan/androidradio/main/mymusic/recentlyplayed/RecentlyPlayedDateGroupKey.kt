package com.bribevan.androidradio.main.mymusic.recentlyplayed

import java.time.LocalDate

/**
 * Grouping key for a day bucket of recently played items.
 */
sealed interface RecentlyPlayedDateGroupKey {
    data object Today : RecentlyPlayedDateGroupKey
    data object Yesterday : RecentlyPlayedDateGroupKey
    /**
     * Any other day; data class equality lets items from the same date share one group key.
     */
    data class Day(
        val date: LocalDate,
        val sameYearAsToday: Boolean
    ) : RecentlyPlayedDateGroupKey

    /** Play time unknown (non-positive timestamp). */
    data object Earlier : RecentlyPlayedDateGroupKey
}
