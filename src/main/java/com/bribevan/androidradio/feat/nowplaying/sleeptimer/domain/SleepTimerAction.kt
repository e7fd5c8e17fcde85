/*
 * Actions the sleep-timer menu sheet can emit, as RJMenuBottomSheetAction subtypes.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface SleepTimerAction : RJMenuBottomSheetAction {
    data object CancelClicked : SleepTimerAction
    /**
     * millis is the chosen timer length in milliseconds.
     */
    data class OptionSelected(val millis: Long) : SleepTimerAction
}
