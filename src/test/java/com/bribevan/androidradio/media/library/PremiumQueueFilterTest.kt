/*
 * Tests filterLockedPremiumContent on a three-song queue whose middle song is marked premium-only.
 * Each call returns a PremiumFilterResult. Playable holds the kept playlist, the item to play and
 * whether playback starts at the requested item; AllLocked or Empty come back when nothing can be
 * played.
 */
package com.bribevan.androidradio.media.library

import android.support.v4.media.MediaMetadataCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Queue building: premium-only items leave a free user's queue, and a locked request does not start. */
@RunWith(RobolectricTestRunner::class)
class PremiumQueueFilterTest {
    /**
     * The premium flag is stored as a long: 1 for premium-only and 0 otherwise.
     */
    private fun song(id: Int, premiumOnly: Boolean = false) = MediaMetadataCompat.Builder()
        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__MP3_ID__/$id")
        .putLong("com.bribevan.androidradio.ATTR_PREMIUM_ONLY", if (premiumOnly) 1L else 0L)
        .build()

    private val queue = listOf(song(1), song(2, premiumOnly = true), song(3))

    private fun ids(result: PremiumFilterResult.Playable) =
        result.playlist.map { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }

    @Test
    fun lockedItemsLeaveFreeQueuesAndALockedRequestDoesNotStart() {
        val lockedRequest = queue.filterLockedPremiumContent("__MP3_ID__/2", false, hasPremium = false)
            as PremiumFilterResult.Playable
        // Requesting the locked song 2 as a free user drops it and keeps songs 1 and 3. Playback
        // then does not start at the requested item.
        assertEquals(listOf("__MP3_ID__/1", "__MP3_ID__/3"), ids(lockedRequest))
        assertFalse(lockedRequest.startsAtRequestedItem)

        val freeRequest = queue.filterLockedPremiumContent("__MP3_ID__/3", false, hasPremium = false)
            as PremiumFilterResult.Playable
        // Song 3 is free, so the request is kept and becomes the item to play.
        assertTrue(freeRequest.startsAtRequestedItem)
        assertEquals("__MP3_ID__/3", freeRequest.itemToPlay?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))

        // A song whose id only ends with the requested one (11 for 1) is not the requested song.
        val suffix = listOf(song(11), song(1)).filterLockedPremiumContent("__MP3_ID__/1", false, false)
            as PremiumFilterResult.Playable
        assertEquals("__MP3_ID__/1", suffix.itemToPlay?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))

        val premium = queue.filterLockedPremiumContent("__MP3_ID__/2", false, hasPremium = true)
            as PremiumFilterResult.Playable
        // With premium nothing is removed, and the locked request itself starts.
        assertEquals(3, premium.playlist.size)
        assertTrue(premium.startsAtRequestedItem)

        // A queue of only locked songs gives AllLocked, and an empty one gives Empty, instead of a
        // Playable.
        assertEquals(PremiumFilterResult.AllLocked, listOf(song(2, true)).filterLockedPremiumContent("__MP3_ID__/2", false, false))
        assertEquals(PremiumFilterResult.Empty, emptyList<MediaMetadataCompat>().filterLockedPremiumContent("__MP3_ID__/2", false, false))
    }
}
