package com.bribevan.androidradio.media.library

class CalculateQueueInsertionIndex {

    operator fun invoke(
        isUserQueuedFlags: List<Boolean>,
        currentIndex: Int,
    ): Int {
        // For flags [F, F, T, T, F] and current index 1 this gives 4; with none set after current,
        // it gives current + 1.
        val userQueuedIndices = isUserQueuedFlags.indices.filter { index ->
            index > currentIndex && isUserQueuedFlags[index]
        }

        // Insert right after the last user-queued item following the current one.
        return (userQueuedIndices.maxOrNull() ?: currentIndex) + 1
    }

}
