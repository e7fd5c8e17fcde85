/*
 * The sleep-timer dialog has one side effect, sent after an option is selected.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain

sealed interface SleepTimerDialogSideEffects {
    data object OnOptionSelected : SleepTimerDialogSideEffects
}
