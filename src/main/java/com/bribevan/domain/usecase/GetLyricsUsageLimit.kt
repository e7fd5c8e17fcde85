/*
 * Decides from stored preferences whether lyrics use is unlimited or limited to a count per time
 * window.
 */
package com.bribevan.domain.usecase

import com.bribevan.domain.model.LyricsUsageLimit
import com.bribevan.domain.repository.GlobalPreferencesRepository
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class GetLyricsUsageLimit(
    private val pref: GlobalPreferencesRepository,
) {
    operator fun invoke(): LyricsUsageLimit {
        if (pref.allowLyrics) return LyricsUsageLimit.Unlimited
        val limit = pref.lyricsLimit
        val windowSecs = pref.lyricsLimitWindowSecs
        // allowLyrics overrides any stored limit, and a limit or window of zero or less also means
        // no cap; for example, limit 5 and window 3600 give Limited(5, 1 hour).
        return if (limit > 0 && windowSecs > 0) {
            LyricsUsageLimit.Limited(limit, windowSecs.toDuration(DurationUnit.SECONDS))
        } else {
            LyricsUsageLimit.Unlimited
        }
    }
}
