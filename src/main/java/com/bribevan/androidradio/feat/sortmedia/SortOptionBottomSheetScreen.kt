/*
 * Shows bottom sheets for choosing a sort order. SortOptionModalBottomSheet hosts
 * BottomSheetContent, which gets a view model built with the given screen, turns its rows into
 * checkmarked sheet options and sends each tap to that view model. The sheet does not close on the
 * tap itself. It closes only when the view model emits OptionSelected. SortOptionBottomSheetScreen
 * is a separate fixed sheet with no view model that reports the tapped option straight to its
 * callback.
 */
package com.bribevan.androidradio.feat.sortmedia

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.checkmarkIconOrPlaceholder
import com.bribevan.domain.model.MyMusicSortScreen
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.bribevan.androidradio.R
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import kotlinx.collections.immutable.persistentListOf

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SortOptionModalBottomSheet(screen: MyMusicSortScreen, onDismissRequested: () -> Unit) {
    // One callback serves both the sheet's own dismiss request and the close that follows a
    // selection.
    RJModalBottomSheet(
        onDismissRequest = onDismissRequested,
        content = {
            BottomSheetContent(screen = screen, onDismiss = onDismissRequested)
        },
    )
}

/**
 * The screen is handed to Koin as a parameter, so the view model is created for that screen.
 */
@Composable
private fun BottomSheetContent(
    screen: MyMusicSortScreen,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SortOptionBottomSheetViewModel = koinViewModel { parametersOf(screen) },
) {
    // The event consumer reads through this state, so it always calls the latest onDismiss even if
    // the caller passes a new lambda on recomposition.
    val onDismissState by rememberUpdatedState(onDismiss)
    // Dismissal waits for the view model's OptionSelected event, so the selection is handled
    // before the sheet closes.
    ConsumeSideEffects(flow = viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            is SortOptionBottomSheetSideEffects.OptionSelected -> onDismissState()
        }
    })
    val header = RJMenuBottomSheetHeader.TextHeader(title = stringResource(screen.sortSheetTitleRes))
    // The option list is rebuilt on every recomposition. The map lambda is inline, so the
    // composable extension below may call stringResource.
    SortOptionBottomSheetContent(
        header = header,
        options =
            viewModel.getOptions()
                .map { row ->
                    row.toBottomSheetOption()
                }.toImmutableList(),
        onOptionClicked = { action ->
            viewModel.onOptionSelected(action.option.sortBy)
        },
        modifier = modifier,
    )
}

@Composable
private fun SortOptionBottomSheetContent(
    header: RJMenuBottomSheetHeader.TextHeader,
    options: ImmutableList<RJBottomSheetOption<SortMediaAction>>,
    onOptionClicked: (SortMediaAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    RJMenuBottomSheetContent(
        header = header,
        options = options,
        onOptionSelected = onOptionClicked,
        modifier = modifier,
    )
}

/**
 * The action carries the whole row, so the click handler above can read sortBy from it. The icon
 * follows the row's selected flag.
 */
@Composable
private fun SortEntryRow.toBottomSheetOption(): RJBottomSheetOption<SortMediaAction> =
    RJBottomSheetOption(
        title = stringResource(labelRes),
        action = SortMediaAction(option = this),
        icon = checkmarkIconOrPlaceholder(isChecked = selected),
    )

/** One [SortMediaOption] row of the sort sheet. */
private data class SortMediaOptionAction(val option: SortMediaOption) : RJMenuBottomSheetAction

/**
 * The sort sheet of the media lists (title or recently added): a tap reports the chosen
 * [SortMediaOption] to [onCloseClicked].
 */
@Composable
fun SortOptionBottomSheetScreen(
    onCloseClicked: (SortMediaOption?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both options are fixed and have no icon, so no current choice is marked. A tap always passes
    // a non-null option to onCloseClicked.
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.TextHeader(title = stringResource(R.string.sort)),
        options = persistentListOf(
            RJBottomSheetOption(
                title = stringResource(R.string.playlist_sort_by_title),
                action = SortMediaOptionAction(SortMediaOption.Title),
            ),
            RJBottomSheetOption(
                title = stringResource(R.string.pref_sort_recently_added),
                action = SortMediaOptionAction(SortMediaOption.RecentlyAdded),
            ),
        ),
        onOptionSelected = { action -> onCloseClicked(action.option) },
        modifier = modifier,
    )
}
