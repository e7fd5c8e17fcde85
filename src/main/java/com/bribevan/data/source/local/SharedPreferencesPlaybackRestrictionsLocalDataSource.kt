package com.bribevan.data.source.local

import android.content.Context
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SelectPlayInfo
import com.bribevan.domain.repository.PlaybackRestrictionsRepository.SkipActionInfo

/** The free tier's skip and select-play counters, kept in the app's own preferences file. */
internal class SharedPreferencesPlaybackRestrictionsLocalDataSource(context: Context) : PlaybackRestrictionsLocalDataSource {
    private val prefs = context.getSharedPreferences("playback_restrictions", Context.MODE_PRIVATE)

    override val selectPlayInfo: SelectPlayInfo?
        get() = if (!prefs.contains(KEY_WINDOW_START)) null
        else SelectPlayInfo(prefs.getLong(KEY_WINDOW_START, 0L), prefs.getLong(KEY_LISTENED, 0L))

    override val skipActionInfo: SkipActionInfo?
        get() = if (!prefs.contains(KEY_SKIP_COUNT)) null
        else SkipActionInfo(prefs.getLong(KEY_SKIP_START, -1L).takeIf { it >= 0L }, prefs.getInt(KEY_SKIP_COUNT, 0))

    override fun saveSelectPlayInfo(info: SelectPlayInfo) {
        prefs.edit().putLong(KEY_WINDOW_START, info.windowStartSecs).putLong(KEY_LISTENED, info.listenedSecs).apply()
    }

    override fun saveSkipActionInfo(skipActionInfo: SkipActionInfo) {
        prefs.edit()
            .putLong(KEY_SKIP_START, skipActionInfo.skipTimerStartMs ?: -1L)
            .putInt(KEY_SKIP_COUNT, skipActionInfo.currentSkipCount)
            .apply()
    }

    private companion object {
        const val KEY_WINDOW_START = "select_play_window_start_secs"
        const val KEY_LISTENED = "select_play_listened_secs"
        const val KEY_SKIP_START = "skip_timer_start_ms"
        const val KEY_SKIP_COUNT = "skip_count"
    }
}
