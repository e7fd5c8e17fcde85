package com.bribevan.domain.repository

/** Stores the counters behind the free tier's skip limit and select-play time limit. */
interface PlaybackRestrictionsRepository {
    fun getSkipActionInfo(): SkipActionInfo
    fun saveSkipActionInfo(skipActionInfo: SkipActionInfo)
    fun getSelectPlayInfo(): SelectPlayInfo
    fun saveSelectPlayInfo(selectPlayInfo: SelectPlayInfo)

    /** Skips counted in the current window; [skipTimerStartMs] is null before the first skip. */
    data class SkipActionInfo(
        val skipTimerStartMs: Long? = null,
        val currentSkipCount: Int = 0,
    )

    /** Select-play seconds listened in the window that started at [windowStartSecs] (0: none yet). */
    data class SelectPlayInfo(
        val windowStartSecs: Long = 0L,
        val listenedSecs: Long = 0L,
    )
}
