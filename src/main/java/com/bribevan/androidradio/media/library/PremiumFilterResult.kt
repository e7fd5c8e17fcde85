package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat

/**
 * Result of a premium filter over a playback queue.
 */
sealed interface PremiumFilterResult {
    /**
     * Sealed, so a when over the result must handle Playable, AllLocked and Empty.
     */
    data class Playable(
        val playlist: List<MediaMetadataCompat>,
        val itemToPlay: MediaMetadataCompat?,
        val startsAtRequestedItem: Boolean,
    ) : PremiumFilterResult

    data object AllLocked : PremiumFilterResult

    data object Empty : PremiumFilterResult
}
