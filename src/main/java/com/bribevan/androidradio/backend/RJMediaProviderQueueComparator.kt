/*
 * Wraps RJMediaProvider.compareQueueItems as a Comparator for session queue items, fixing the sort
 * type and option at construction so every comparison in a sort uses the same settings.
 */
package com.bribevan.androidradio.backend

import android.support.v4.media.session.MediaSessionCompat.QueueItem
import com.bribevan.domain.model.SortOption
import java.util.Comparator

class RJMediaProviderQueueComparator(
    private val type: MediaItemsSortType,
    private val option: SortOption
) : Comparator<QueueItem> {
    override fun compare(o1: QueueItem, o2: QueueItem): Int {
        return RJMediaProvider.compareQueueItems(type, option, o1, o2)
    }
}
