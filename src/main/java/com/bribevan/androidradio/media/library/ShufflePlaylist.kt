/*
 * Reorders a list in place so that items played less recently tend to come earlier. Lists under
 * four items are just shuffled. Longer lists are tagged with the last-played time from the store,
 * sorted, split into an older and a newer half, and each half is shuffled on its own.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.androidradio.getMediaIdType
import com.bribevan.domain.repository.RecentlyPlayedLocalDataStore

class ShufflePlaylist(
    private val recentlyPlayedLocalDataStore: RecentlyPlayedLocalDataStore,
) {
    private val minItemsForSmartShuffle = 4

    suspend operator fun <T> invoke(items: MutableList<T>, extractId: (T) -> String?) {
        if (items.size < minItemsForSmartShuffle) {
            items.shuffle()
            return
        }
        val recentlyPlayedItems = recentlyPlayedLocalDataStore.load(Int.MAX_VALUE, false)
        val mapped = items.map { item ->
            val id = extractId(item)
            val recentlyPlayed = recentlyPlayedItems.find {
                // A null id never matches; otherwise the id must contain the stored id and have
                // the same media id type.
                id?.contains(it.id) == true && getMediaIdType(id) == it.itemType
            }
            val timestamp =
                recentlyPlayed?.date?.time ?: (1000L * 60 * 60 * 24 * 365) // one year after the epoch, so never-played items sort as oldest
            timestamp to item
        }.sortedBy { it.first }

        // With 5 items halfItems is 2, so the two oldest come first, then the other three.
        val halfItems = mapped.size / 2
        // Shuffle the older half and the newer half separately, keeping the older half first.
        val sortedItems = mapped.subList(0, halfItems).shuffled().map { it.second } +
                mapped.subList(halfItems, mapped.size).shuffled().map { it.second }

        items.clear()
        items.addAll(sortedItems)
    }
}
