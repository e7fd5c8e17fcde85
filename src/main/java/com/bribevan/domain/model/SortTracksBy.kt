/*
 * Track sort orders, each tagged with an integer id.
 */
package com.bribevan.domain.model

enum class SortTracksBy(val id: Int) {
    Title(0),
    RecentlyAdded(1),
    RecentlyPlayed(2);

    companion object {
        fun fromIdOrDefault(id: Int, default: SortTracksBy = Title): SortTracksBy {
            // An unmatched id such as 7 yields default, which is Title unless given.
            return entries.find { it.id == id } ?: default
        }
    }
}
