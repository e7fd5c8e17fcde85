/*
 * Drives the queue sheet's view model through a fake player that hands it state flows and writes
 * each command it receives into `calls`. The fake reports item 1 as the active queue item, so the
 * sheet sorts items 2 to 4 by the flags in their extras. One test reads the resulting state right
 * after construction. The other checks which commands one click sends and in what order.
 */
package com.bribevan.androidradio.feat.nowplaying.viewmodel

import android.os.Bundle
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The queue sheet's rules: the items after the playing one fall into the user's queue, up next and
 * suggestions; hiding a suggestion takes it out of the queue and hides its song.
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingQueueSheetRulesTest {

    /** The player as the sheet sees it, recording what the sheet asks of it. */
    private class Player : QueueSheetPlaybackSource {
        override val nowPlaying = MutableStateFlow(
            MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "__MP3_ID__/1001")
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, "Morning Light").build(),
        )
        /**
         * Active queue item id 1 matches the first item's queue id, so items 2, 3 and 4 count as
         * the ones after the playing one.
         */
        override val playbackState = MutableStateFlow(
            PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1f).setActiveQueueItemId(1L).build(),
        )
        /**
         * Item 2 carries the user-queued flag, item 4 the suggested flag, and item 3 neither. Each
         * sorts into a different section.
         */
        override val queue = MutableStateFlow(
            listOf(
                item(1, "1001", "s1"),
                item(2, "1002", "s2", "com.bribevan.androidradio.ATTR_IS_USER_QUEUED"),
                item(3, "1003", "s3"),
                item(4, "1004", "s4", "com.bribevan.androidradio.ATTR_IS_SUGGESTED"),
            ),
        )
        /**
         * Commands in the order they arrive, so a test can check their sequence as well as their
         * presence.
         */
        val calls = mutableListOf<String>()

        override fun removeQueueItem(slotId: String) { calls += "remove $slotId" }
        override fun clearQueue() { calls += "clear" }
        override fun play() { calls += "play" }
        override fun pausePlayback() { calls += "pause" }
        override fun skipToQueueItem(id: Long) { calls += "skip $id" }
        override fun moveQueueItem(from: Long, to: Long) { calls += "move $from $to" }
        override fun setHideSuggestedTrack(mediaId: String, hide: Boolean) { calls += "hide $mediaId $hide" }

        /**
         * Builds a queue item whose media id and title come from `song`. The slot id and the
         * optional flag (stored as the Long 1) go in the extras, where the sheet reads them.
         */
        private fun item(id: Long, song: String, slot: String, flag: String? = null) = MediaSessionCompat.QueueItem(
            MediaDescriptionCompat.Builder().setMediaId("__MP3_ID__/$song").setTitle(song)
                .setExtras(Bundle().apply {
                    putString("com.bribevan.androidradio.ATTR_QUEUE_SLOT_ID", slot)
                    flag?.let { putLong(it, 1L) }
                }).build(),
            id,
        )
    }

    private val player = Player()
    /**
     * The second argument comes from the Koin global context, resolved by its parameter type.
     */
    private val sheet = NowPlayingQueueSheetViewModel(player, GlobalContext.get().get())

    @Test
    fun theItemsAfterThePlayingOneFallIntoTheirSections() {
        val state = sheet.state.value
        assertEquals("Morning Light", state.currentTrack?.title)
        // Only item 2 has the user-queued flag, so it alone fills the user's queue.
        assertEquals(listOf("s2"), state.queueItems.map { it.queueSlotId })
        // Item 3 has no flag and falls into up next.
        assertEquals(listOf("s3"), state.nextUpQueue.map { it.queueSlotId })
        assertEquals(listOf("s4"), state.suggestedQueue.map { it.queueSlotId })
    }

    @Test
    fun hidingASuggestionTakesItOutOfTheQueueAndHidesItsSong() {
        sheet.onHideFromSuggestedClicked("s4")
        // The slot is removed from the queue first, then the song is hidden by its media id,
        // `__MP3_ID__/1004`, looked up from slot s4.
        assertEquals(listOf("remove s4", "hide __MP3_ID__/1004 true"), player.calls)
    }
}
