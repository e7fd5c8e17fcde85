package com.bribevan.androidradio.feat.sortmedia

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.persistentListOf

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
