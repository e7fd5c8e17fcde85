package com.bribevan.domain.model

import kotlin.time.Duration

/** How often a free user may open lyrics: unlimited, or [maxAccessCount] songs per [window]. */
sealed interface LyricsUsageLimit {
    data object Unlimited : LyricsUsageLimit
    data class Limited(val maxAccessCount: Int, val window: Duration) : LyricsUsageLimit
}
