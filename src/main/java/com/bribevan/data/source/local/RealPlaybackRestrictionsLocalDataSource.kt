/*
 * Saves two usage records to a private SharedPreferences file and reads them back. Each getter
 * returns null until its record has been saved once, using one of its keys as the marker. Each
 * save writes both values of its record in one edit batch. A null skip timer start is stored as -1
 * and read back as null.
 */
package com.bribevan.data.source.local

import android.content.Context
import androidx.core.content.edit
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SelectPlayInfo
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SkipActionInfo

/** The free tier's skip and select-play counters, kept in the app's own preferences file. */
class RealPlaybackRestrictionsLocalDataSource(context: Context) : PlaybackRestrictionsLocalDataSource {
    private val prefs = context.getSharedPreferences("playback_restrictions", Context.MODE_PRIVATE)

    override val selectPlayInfo: SelectPlayInfo?
        get() = if (prefs.contains(SELECT_PLAY_WINDOW)) {
            SelectPlayInfo(prefs.getLong(SELECT_PLAY_WINDOW, 0L), prefs.getLong(SELECT_PLAY_LISTENED, 0L))
        } else {
            null
        }

    override val skipActionInfo: SkipActionInfo?
        get() = if (prefs.contains(SKIP_COUNT)) {
            SkipActionInfo(
                prefs.getLong(SKIP_TIMER_START, -1L).takeIf { it >= 0 },
                prefs.getInt(SKIP_COUNT, 0),
            )
        } else {
            null
        }

    /**
     * With its default arguments, the androidx edit helper applies the batch asynchronously, and
     * SharedPreferences updates its in-memory values at once, so a read right after a save already
     * sees them.
     */
    override fun saveSelectPlayInfo(info: SelectPlayInfo) = prefs.edit {
        putLong(SELECT_PLAY_WINDOW, info.windowStartSecs)
        putLong(SELECT_PLAY_LISTENED, info.listenedSecs)
    }

    override fun saveSkipActionInfo(skipActionInfo: SkipActionInfo) = prefs.edit {
        putLong(SKIP_TIMER_START, skipActionInfo.skipTimerStartMs ?: -1L)
        putInt(SKIP_COUNT, skipActionInfo.currentSkipCount)
    }

    private companion object {
        const val SELECT_PLAY_WINDOW = "select_play_window_start_secs"
        const val SELECT_PLAY_LISTENED = "select_play_listened_secs"
        const val SKIP_TIMER_START = "skip_timer_start_ms"
        const val SKIP_COUNT = "skip_count"
    }
}
