/*
 * A sleep-timer menu entry either wraps a duration option or cancels the timer.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain

sealed interface SleepTimerMenuItem {
    data class Time(val option: SleepTimerOptions) : SleepTimerMenuItem
    data object CancelTimer : SleepTimerMenuItem
}
