/*
 * Shows a bottom sheet of playlist sort orders, with a checkmark on the one currently stored.
 * Options come from the view model and are mapped to sheet rows whose action carries the option
 * itself. A tap goes back to the view model, which saves the choice and emits a side effect. The
 * composable turns that effect into the caller's onOptionSelected callback.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.checkmarkIconOrPlaceholder
import com.bribevan.domain.model.SortPlaylistsBy
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun Mp3PlaylistSortBottomDialog(
    onOptionSelected: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: Mp3PlaylistSortBottomSheetViewModel = koinViewModel()
) {
    // Wrapping the callback lets the long-lived event consumer call the latest lambda the caller
    // passed, not the one captured at first composition.
    val onOptionSelectedState = rememberUpdatedState(newValue = onOptionSelected)
    ConsumeSideEffects(flow = viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            // The when over the sealed interface is exhaustive, so a new side effect type fails to
            // compile until it gets a branch here.
            Mp3PlaylistSortBottomSheetSideEffects.OnOptionSelected -> onOptionSelectedState.value()
        }
    })
    // The options getter reads the stored preference on each recomposition, and the result is
    // turned into an ImmutableList for Compose. The method reference is remembered per view model,
    // so it is not rebuilt on each pass.
    Mp3PlaylistSortBottomSheetContent(
        header = RJMenuBottomSheetHeader.TextHeader(title = stringResource(id = R.string.sort_playlist_by)),
        list = viewModel
            .options
            .map { it.toBottomSheetOption() }
            .toImmutableList(),
        onOptionSelected = remember(viewModel) { viewModel::onOptionSelected },
        modifier = modifier
    )
}

@Composable
private fun Mp3PlaylistSortBottomSheetContent(
    header: RJMenuBottomSheetHeader.TextHeader,
    list: ImmutableList<RJBottomSheetOption<Mp3PlaylistSortOptionClicked>>,
    onOptionSelected: (Mp3PlaylistSortOptionClicked) -> Unit,
    modifier: Modifier = Modifier
) {
    RJMenuBottomSheetContent(
        header = header,
        options = list,
        onOptionSelected = onOptionSelected,
        modifier = modifier
    )
}

/**
 * The action wraps the whole option, so a click returns both its id and selected flag; the view
 * model reads only the id.
 */
@Composable
private fun Mp3PlaylistSortOption.toBottomSheetOption(): RJBottomSheetOption<Mp3PlaylistSortOptionClicked> = RJBottomSheetOption(
    title = id.toTitle(),
    icon = checkmarkIconOrPlaceholder(selected),
    action = Mp3PlaylistSortOptionClicked(option = this)
)

/**
 * Exhaustive when: every new SortPlaylistsBy value needs a string resource here.
 */
@Composable
private fun SortPlaylistsBy.toTitle(): String = stringResource(
    when (this) {
        SortPlaylistsBy.Type -> R.string.playlist_sort_by_type
        SortPlaylistsBy.Title -> R.string.playlist_sort_by_title
        SortPlaylistsBy.RecentlyPlayed -> R.string.playlist_sort_by_recently_played
    }
)
