/*
 * Shows the sleep-timer menu as a bottom sheet. The public entry gets its view model from Koin by
 * default, turns the view model's menu items into sheet options, and sends each tapped action back
 * to it to start or stop the timer. The sheet does not close on a tap by itself. The caller's
 * onDone runs only when the view model emits OnOptionSelected through its side-effect stream.
 * Option titles come from string resources: a minutes format for the short options and a plural
 * form for the hour options.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerAction
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerDialogSideEffects
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerMenuItem
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.domain.SleepTimerOptions
import com.bribevan.androidradio.feat.nowplaying.sleeptimer.viewmodel.SleepTimerDialogViewModel
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.compose.koinViewModel

@Composable
fun SleepTimerBottomSheet(
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SleepTimerDialogViewModel = koinViewModel(),
) {
    // rememberUpdatedState lets the long-lived side-effect collector always call the latest onDone
    // lambda without being restarted when the caller passes a new one.
    val currentOnDone by rememberUpdatedState(onDone)
    ConsumeSideEffects(viewModel.uiEvents, { event: SleepTimerDialogSideEffects ->
        when (event) {
            SleepTimerDialogSideEffects.OnOptionSelected -> currentOnDone()
        }
    })
    SleepTimerBottomSheetContent(
        header = RJMenuBottomSheetHeader.TextHeader(stringResource(R.string.turn_off_music)),
        options = viewModel.getOptions().map { it.toBottomSheetOption() }.toImmutableList(),
        onCancelTimer = viewModel::stopTimer,
        onStartTimer = viewModel::onStartTimer,
        modifier = modifier,
    )
}

@Composable
private fun SleepTimerBottomSheetContent(
    header: RJMenuBottomSheetHeader,
    options: ImmutableList<RJBottomSheetOption<SleepTimerAction>>,
    onCancelTimer: () -> Unit,
    onStartTimer: (Long) -> Unit,
    modifier: Modifier = Modifier,
) {
    RJMenuBottomSheetContent(
        header,
        options,
        { action ->
            when (action) {
                // CancelClicked maps to the cancel callback, while OptionSelected passes its
                // duration in milliseconds to the start callback.
                SleepTimerAction.CancelClicked -> onCancelTimer()
                is SleepTimerAction.OptionSelected -> onStartTimer(action.millis)
            }
        },
        modifier,
    )
}

@Composable
private fun SleepTimerMenuItem.toBottomSheetOption(): RJBottomSheetOption<SleepTimerAction> {
    return when (this) {
        SleepTimerMenuItem.CancelTimer -> RJBottomSheetOption(
            stringResource(R.string.stop_timer),
            SleepTimerAction.CancelClicked,
        )

        is SleepTimerMenuItem.Time -> RJBottomSheetOption(
            this.option.getTitle(),
            SleepTimerAction.OptionSelected(this.option.durationMillis),
        )
    }
}

@Composable
private fun SleepTimerOptions.getTitle(): String {
    return when (this) {
        // The minute options all share one format string, with num inserted as its argument.
        SleepTimerOptions.FIVE_MIN,
        SleepTimerOptions.TEN_MIN,
        SleepTimerOptions.FIFTEEN_MIN,
        SleepTimerOptions.THIRTY_MIN,
        SleepTimerOptions.FORTY_FIVE_MIN,
        -> stringResource(
            R.string.sleep_timer_minutes,
            this.num,
        )

        // For the hour options, num is passed twice: once to choose the singular or plural form,
        // and once to fill the placeholder.
        SleepTimerOptions.ONE_HOUR,
        SleepTimerOptions.TWO_HOURS,
        -> pluralStringResource(
            R.plurals.sleep_timer_hour,
            this.num,
            this.num,
        )
    }
}
