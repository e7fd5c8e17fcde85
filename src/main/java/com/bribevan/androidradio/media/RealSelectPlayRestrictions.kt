/*
 * Tracks the seconds of select play used in a 24-hour window and exposes whether more is allowed.
 * The window start and listened seconds live in the repository. Each read or increment of them
 * first restarts the window when it is unset or at least 86,400 seconds old. allowSelectPlay
 * follows the preference streams, while isSelectPlayAllowedNow recomputes from preferences and
 * stored state.
 */
package com.bribevan.androidradio.media

import com.bribevan.domain.repository.GlobalPreferencesRepository
import com.bribevan.domain.repository.PlaybackRestrictionsRepository
import com.bribevan.domain.usecase.SelectPlayRestrictions
import com.bribevan.utils.kotlin.AppCoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlin.ranges.coerceAtLeast

internal class RealSelectPlayRestrictions(
    private val repository: PlaybackRestrictionsRepository,
    private val pref: GlobalPreferencesRepository,
    appScope: AppCoroutineScope
) : SelectPlayRestrictions {

    companion object {
        private const val MILLIS_PER_SECOND = 1000L
        /**
         * 24 × 60 × 60 = 86,400 seconds.
         */
        private const val WINDOW_DURATION_SECS = 24L * 60 * 60
    }

    /**
     * Started eagerly, so it is computed at construction. Its initial value uses the repository's
     * listened seconds and may reset an expired window, while later updates take listened seconds
     * from the preference stream.
     */
    override val allowSelectPlay: StateFlow<Boolean> =
        combine(
            pref.allowSelectPlayStream,
            pref.selectPlayTimeLimitSecsStream,
            pref.selectPlayListenedSecsStream
        ) { allow, limit, listened ->
            isSelectPlayAllowed(allow, limit, listened)
        }.stateIn(
            scope = appScope,
            started = SharingStarted.Eagerly,
            initialValue = isSelectPlayAllowed(
                allow = pref.allowSelectPlay,
                timeLimitSecs = pref.selectPlayTimeLimitSecs,
                listenedSecs = getPlaySecondsUsedInWindow()
            )
        )

    override fun isSelectPlayAllowedNow(): Boolean {
        return isSelectPlayAllowed(
            allow = pref.allowSelectPlay,
            timeLimitSecs = pref.selectPlayTimeLimitSecs,
            listenedSecs = getPlaySecondsUsedInWindow()
        )
    }

    override fun incrementPlaySeconds(seconds: Int) {
        // Zero or negative amounts are ignored. Time is only counted when select play is not
        // freely allowed and a positive limit exists.
        if (seconds <= 0) return
        if (!hasSelectPlayTimeLimit()) return
        // Resets before reading, so new seconds are never added onto an expired window's total.
        resetWindowIfNeeded()
        val selectPlayInfo = repository.getSelectPlayInfo()
        // A negative stored total is treated as zero before adding.
        val current = selectPlayInfo.listenedSecs.coerceAtLeast(0L)
        repository.saveSelectPlayInfo(
            selectPlayInfo.copy(listenedSecs = current + seconds)
        )
    }

    private fun getPlaySecondsUsedInWindow(): Long {
        resetWindowIfNeeded()
        return repository.getSelectPlayInfo().listenedSecs.coerceAtLeast(0L)
    }

    private fun resetWindowIfNeeded() {
        val saved = repository.getSelectPlayInfo()
        // Seconds since the epoch, to match windowStartSecs.
        val now = System.currentTimeMillis() / MILLIS_PER_SECOND
        // A start of zero or less means no window was ever opened. For example, a start of 1,000
        // and a now of 87,400 differ by 86,400, so the window resets.
        val shouldReset =
            saved.windowStartSecs <= 0L || now - saved.windowStartSecs >= WINDOW_DURATION_SECS
        if (!shouldReset) return
        repository.saveSelectPlayInfo(
            PlaybackRestrictionsRepository.SelectPlayInfo(
                windowStartSecs = now,
                listenedSecs = 0L
            )
        )
    }

    private fun hasSelectPlayTimeLimit(): Boolean {
        return !pref.allowSelectPlay && pref.selectPlayTimeLimitSecs > 0L
    }

    private fun isSelectPlayAllowed(
        allow: Boolean,
        timeLimitSecs: Long,
        listenedSecs: Long
    ): Boolean {
        // With allow false and a limit of 600, 599 listened seconds is allowed and 600 is not. A
        // limit of zero or less always allows.
        if (allow) return true
        if (timeLimitSecs <= 0L) return true
        return listenedSecs < timeLimitSecs
    }

}
