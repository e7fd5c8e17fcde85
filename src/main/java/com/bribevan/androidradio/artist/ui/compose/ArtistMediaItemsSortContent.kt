/*
 * Shows the artist media sort menu as a bottom sheet and reports the chosen sort to the caller. A
 * tap does not call the caller directly: it asks the view model to update the sort. The callback
 * runs only after the view model emits an OnNewOptionSet side effect. The rows and their
 * checkmarks come from the view model's getOptions on every composition.
 */
package com.bribevan.androidradio.artist.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsSortSideEffects
import com.bribevan.androidradio.artist.viewmodel.ArtistMediaItemsSortViewModel
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.checkmarkIconOrPlaceholder
import com.bribevan.domain.model.ArtistSearchSort
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun ArtistMediaItemsSortContent(
    onSortSelected: (ArtistSearchSort) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: ArtistMediaItemsSortViewModel = koinViewModel(),
) {
    // Keeps the latest callback, so the side-effect collector never invokes a lambda captured by
    // an earlier composition.
    val currentSortSelected by rememberUpdatedState(onSortSelected)
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = {
        when (it) {
            is ArtistMediaItemsSortSideEffects.OnNewOptionSet -> currentSortSelected(it.sort)
        }
    })
    val header = RJMenuBottomSheetHeader.TextHeader(title = stringResource(R.string.sort_by))
    // Each option becomes a sheet row labelled by its sort, with a checkmark when it is selected.
    val options = viewModel.getOptions().map {
        it.toRJBottomSheetOption()
    }.toImmutableList()
    // The click handler is remembered per view model instance, so the sheet gets the same lambda
    // across recompositions.
    RJMenuBottomSheetContent(
        header = header,
        options = options,
        onOptionSelected = remember(viewModel) {
            { action -> viewModel.updateArtistMediaItemsSort(action.sortBy) }
        },
        modifier = modifier,
    )
}

@Composable
private fun ArtistMediaItemSortOption.toRJBottomSheetOption(): RJBottomSheetOption<ArtistMediaItemsSortAction.OptionClicked> =
    RJBottomSheetOption(
        title = stringResource(sortBy.toLabelRes()),
        action = ArtistMediaItemsSortAction.OptionClicked(sortBy),
        icon = checkmarkIconOrPlaceholder(selected),
    )

/**
 * This `when` has no else branch, so a new ArtistSearchSort value will not compile until it is
 * given a label here.
 */
private fun ArtistSearchSort.toLabelRes(): Int = when (this) {
    ArtistSearchSort.TRENDING -> R.string.trending
    ArtistSearchSort.MOST_POPULAR -> R.string.most_popular
    ArtistSearchSort.RECENTLY_ADDED -> R.string.recently_added
}
