package com.bribevan.domain.usecase

import com.bribevan.androidradio.media.library.CalculateQueueInsertionIndex
import org.junit.Assert.assertEquals
import org.junit.Test

/** "Play next": a queued item goes after the items the user already queued behind the current one. */
class QueueInsertionTest {

    private val insertionIndex = CalculateQueueInsertionIndex()

    @Test
    fun goesAfterTheLastUserQueuedItemFollowingTheCurrentOne() {
        assertEquals(4, insertionIndex(listOf(false, false, true, true, false), currentIndex = 1))
        assertEquals(2, insertionIndex(listOf(true, false, false), currentIndex = 1))
    }
}
