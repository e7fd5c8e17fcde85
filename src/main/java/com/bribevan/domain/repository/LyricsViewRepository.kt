/*
 * Suspending check of lyrics access against a count limit per duration window.
 */
package com.bribevan.domain.repository

import kotlin.time.Duration

interface LyricsViewRepository {
    suspend fun canViewLyrics(
        mediaId: String,
        window: Duration,
        maxAccessCount: Int,
    ): Boolean
}
