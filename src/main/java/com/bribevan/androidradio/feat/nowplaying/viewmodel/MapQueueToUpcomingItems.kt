/*
 * Turns a media session queue into the immutable list of upcoming rows for a next-up display. An
 * entry is kept only if it comes after the current queue ID, has a media ID without the ad prefix,
 * and carries a non-blank slot ID. While an ad plays, the list is always empty.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.support.v4.media.session.MediaSessionCompat
import com.bribevan.androidradio.feat.nowplaying.ui.components.NextUpQueueItem
import com.bribevan.core.utils.android.uri.orEmpty
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

internal fun mapQueueToUpcomingItems(
    queue: List<MediaSessionCompat.QueueItem>?,
    currentQueueId: Long,
    adIsPlaying: Boolean,
): ImmutableList<NextUpQueueItem> {
    // No upcoming items while an ad is playing.
    if (adIsPlaying) return persistentListOf()

    val list = queue.orEmpty()
    // This is -1 when no entry has currentQueueId, so every index passes the later check. For
    // example, queue IDs 5, 6, 7 with current 6 give index 1, so only ID 7's entry is kept.
    val currentIndex =
        list.indexOfFirst { it.queueId == currentQueueId }

    return list
        .mapIndexedNotNull { index, item ->
            val mediaId = item.description.mediaId ?: return@mapIndexedNotNull null

            // Skip ad entries.
            if (mediaId.startsWith("__AUDIO_AD__")) return@mapIndexedNotNull null

            // Upcoming = after current index.
            if (index <= currentIndex) return@mapIndexedNotNull null

            // An entry without a non-blank slot ID is dropped instead of shown.
            val slotId = item.description.extras
                ?.getString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID")
                ?.takeIf { it.isNotBlank() }
                ?: return@mapIndexedNotNull null

            // A flag counts as set only when its stored long is exactly 1. With missing extras,
            // null is compared to 1L and gives false.
            NextUpQueueItem(
                mediaId = mediaId,
                queueId = item.queueId,
                queueSlotId = slotId,
                albumArtUri = item.description.iconUri.orEmpty(),
                title = item.description.title?.trim()?.toString().orEmpty(),
                subtitle = item.description.subtitle?.trim()?.toString().orEmpty(),
                enabled = true,
                isSuggested =
                    item.description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_SUGGESTED", 0L) == 1L,
                isUserQueued =
                    item.description.extras?.getLong("com.bribevan.androidradio.ATTR_IS_USER_QUEUED", 0L) == 1L,
                premiumOnly = item.description.extras?.getLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", 0L) == 1L,
            )
        }.toImmutableList()
}
