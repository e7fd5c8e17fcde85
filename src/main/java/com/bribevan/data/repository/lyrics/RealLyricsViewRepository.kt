@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.bribevan.data.repository.lyrics

import com.bribevan.domain.model.LyricsView
import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.LyricsViewRepository
import kotlin.time.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [LyricsViewRepository] backed by [GlobalPreferencesRepository]. All read/write
 * access is serialized by a [Mutex] so concurrent callers cannot exceed `maxAccessCount` via a
 * check-then-record race. If the lock cannot be acquired and the check completed within
 * [LOCK_TIMEOUT], access is denied.
 */
class RealLyricsViewRepository(
    private val globalPref: GlobalPreferencesRepository,
    private val clock: Clock = Clock.System,
) : LyricsViewRepository {
    private val mutex = Mutex()

    override suspend fun canViewLyrics(
        mediaId: String,
        window: Duration,
        maxAccessCount: Int,
    ): Boolean =
        withTimeoutOrNull(LOCK_TIMEOUT) {
            mutex.withLock {
                val nowMillis = clock.now().toEpochMilliseconds()
                val cutoffMillis = nowMillis - window.inWholeMilliseconds
                // Views exactly at the cutoff still count. Example: window 10s and now 100000 give
                // cutoff 90000, so a view at 90000 is kept.
                val unexpired = globalPref.lyricsViews.filter { it.viewedAtMillis >= cutoffMillis }
                when {
                    // A media already in the window is always allowed and keeps its first
                    // timestamp, so its slot expires from the first view.
                    unexpired.any { it.mediaId == mediaId } -> {
                        globalPref.lyricsViews = unexpired // persist the prune of expired entries
                        true
                    }
                    // At cap: persist the prune and deny.
                    unexpired.size >= maxAccessCount -> {
                        globalPref.lyricsViews = unexpired
                        false
                    }
                    else -> {
                        // Only new media take a slot; with maxAccessCount of zero or less this
                        // branch is never reached.
                        globalPref.lyricsViews = unexpired + LyricsView(mediaId, nowMillis)
                        true
                    }
                }
            }
        } ?: false

    companion object {
        private val LOCK_TIMEOUT = 3.seconds
    }
}
