package com.bribevan.domain.usecase

import com.bribevan.domain.model.LyricsUsageLimit
import com.bribevan.domain.repository.LyricsViewRepository

/**
 * Lyrics rate-limit check: maps the configured [LyricsUsageLimit] to a [mediaId]-scoped
 * sliding-window query on [LyricsViewRepository]. [LyricsUsageLimit.Unlimited] short-circuits to
 * always-allowed without querying storage.
 */
class CanViewLyrics(
    private val repo: LyricsViewRepository,
    private val configProvider: GetLyricsUsageLimit,
) {
    /**
     * The limit is read on every call, so config changes apply to the next check.
     */
    suspend operator fun invoke(mediaId: String): Boolean =
        when (val cfg = configProvider()) {
            LyricsUsageLimit.Unlimited -> true
            is LyricsUsageLimit.Limited ->
                repo.canViewLyrics(
                    mediaId,
                    cfg.window,
                    cfg.maxAccessCount,
                )
        }
}
