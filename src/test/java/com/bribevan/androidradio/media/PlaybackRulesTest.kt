/*
 * Unit tests for three playback rules that run without an Android runtime. They cover where queued
 * songs are inserted, which play requests pass the select-play gate, and how skips are counted per
 * window for free and premium users. RealPlaybackRestrictions gets an in-memory store for skip
 * counts and a reflective proxy for GlobalPreferencesRepository. The proxy answers only the
 * settings the skip rule reads.
 */
package com.bribevan.androidradio.media

import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SkipActionInfo
import com.bribevan.domain.usecase.PlaybackRestrictions.ActionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

/** The queue-building and restriction rules the playback service rests on. */
class PlaybackRulesTest {

    @Test
    fun addedSongsGoAfterTheUserQueueThatFollowsTheCurrentItem() {
        val index = CalculateQueueInsertionIndex()
        // After current item 1, items 2 and 3 are flagged true, so the new song goes after them at
        // 4. In the second list the item after the current one is false, so the song goes straight
        // in at 2. The true at index 0 sits before the current item and plays no part.
        assertEquals(4, index(listOf(false, false, true, true, false), currentIndex = 1))
        assertEquals(2, index(listOf(true, false, false, false), currentIndex = 1))
    }

    @Test
    fun selectPlayGatesSongsButNotVideosOrPlayAll() {
        val gate = ShouldGateSelectPlay()
        assertTrue(gate("__MP3_ID__/42", PlaybackTrigger.DirectSelect))
        assertTrue(gate("__PODCAST_ID__/7", PlaybackTrigger.DirectSelect))
        assertFalse(gate("__PODCAST_ID__/7", PlaybackTrigger.AddToQueue))
        assertFalse(gate("__VIDEO_ID__/9", PlaybackTrigger.DirectSelect))
        assertFalse(gate("__MP3_ID__/42", PlaybackTrigger.PlayButton))
    }

    @Test
    fun freeUsersRunOutOfSkipsWithinTheWindowAndPremiumNever() {
        val store = FakeRestrictionsStore()
        val premium = MutableStateFlow(false)
        val restrictions = RealPlaybackRestrictions(preferences(premium, skipsLimit = 2, windowSecs = 3600), store)

        assertEquals(ActionStatus.Ok, restrictions.skipRequested())
        assertEquals(ActionStatus.Ok, restrictions.skipRequested())
        // With a limit of 2, the third skip inside the window is refused.
        assertEquals(ActionStatus.Forbidden, restrictions.skipRequested())
        assertFalse(restrictions.canSkipTrack())

        // An expired window starts counting again.
        store.info = SkipActionInfo(skipTimerStartMs = System.currentTimeMillis() - 3_601_000, currentSkipCount = 2)
        assertEquals(ActionStatus.Ok, restrictions.skipRequested())
        // The allowed skip starts a new count at 1.
        assertEquals(1, store.info.currentSkipCount)

        premium.value = true
        store.info = SkipActionInfo(skipTimerStartMs = System.currentTimeMillis(), currentSkipCount = 5)
        // A premium user may skip even with the count already past the limit.
        assertEquals(ActionStatus.Ok, restrictions.skipRequested())
    }

    @Test
    fun seekingToTheLastTenthCountsAsASkip() {
        val restrictions = RealPlaybackRestrictions(preferences(MutableStateFlow(false), 2, 3600), FakeRestrictionsStore())
        // 270 is exactly 90% of 300, the start of the last tenth. 200 is about 67% and does not
        // count.
        assertTrue(restrictions.doesSeekRequestEqualSkipAction(300f, 270f))
        assertFalse(restrictions.doesSeekRequestEqualSkipAction(300f, 200f))
    }

    private class FakeRestrictionsStore : PlaybackRestrictionsRepository {
        /**
         * Skip info is kept in memory and replaced on each save. Select-play info is always a
         * default, and saving it does nothing.
         */
        var info = SkipActionInfo()
        override fun getSkipActionInfo() = info
        override fun saveSkipActionInfo(skipActionInfo: SkipActionInfo) {
            info = skipActionInfo
        }
        override fun getSelectPlayInfo() = PlaybackRestrictionsRepository.SelectPlayInfo()
        override fun saveSelectPlayInfo(selectPlayInfo: PlaybackRestrictionsRepository.SelectPlayInfo) = Unit
    }

    /** Only the three settings the skip rule reads. */
    private fun preferences(premium: MutableStateFlow<Boolean>, skipsLimit: Int, windowSecs: Long) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GlobalPreferencesRepository::class.java)) { _, method, _ ->
            when (method.name) {
                "getHasRJPremium" -> premium
                "getSkipsLimit" -> skipsLimit
                "getSkipsTimeLimitSecs" -> windowSecs
                else -> throw UnsupportedOperationException(method.name)
            }
        } as GlobalPreferencesRepository
}
