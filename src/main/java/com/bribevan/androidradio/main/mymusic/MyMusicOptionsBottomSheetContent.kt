/*
 * Renders the filter menu in a bottom sheet. The view model's getOptions supplies the entries, and
 * each becomes a titled row whose icon reflects its selected flag. A tap is sent to
 * viewModel.onOptionSelected. The caller's callback runs only later, when the view model emits
 * OnOptionSelected on uiEvents, so a click alone never closes the sheet.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.bribevan.androidradio.R
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.checkmarkIconOrPlaceholder
import kotlinx.collections.immutable.toImmutableList
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@OptIn(KoinInternalApi::class)
@Composable
fun MyMusicOptionsBottomSheetContent(
    onOptionSelected: () -> Unit,
    modifier: Modifier = Modifier,
    // Resolves the view model from the current Koin scope for the provided ViewModelStoreOwner
    viewModel: MyMusicOptionsViewModel = run {
        // requireNotNull throws IllegalArgumentException with this message if the composable is
        // hosted without a ViewModelStoreOwner.
        val owner = requireNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        val scope = currentKoinScope()
        resolveViewModel(
            MyMusicOptionsViewModel::class,
            owner.viewModelStore,
            null,
            defaultExtras(owner),
            null,
            scope,
            null
        )
    }
) {
    // The long-lived event consumer reads through this state, so it calls the latest
    // onOptionSelected passed on recomposition rather than the one captured at first composition.
    val rememberUpdatedOnOptionsSelected by rememberUpdatedState(onOptionSelected)
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { uiEvent ->
        when (uiEvent) {
            MyMusicOptionsSideEffects.OnOptionSelected -> rememberUpdatedOnOptionsSelected()
        }
    })
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.TextHeader(stringResource(R.string.show_only_option)),
        options = viewModel.getOptions().map { it.toRJBottomSheetOption() }.toImmutableList(),
        onOptionSelected = viewModel::onOptionSelected,
        modifier = modifier
    )
}

/**
 * The action wraps the whole option, so the click handler receives both the id and its current
 * selected state.
 */
@Composable
private fun MusicFilterOption.toRJBottomSheetOption(): RJBottomSheetOption<MyMusicOptionsBottomSheetAction.OptionClicked> {
    return RJBottomSheetOption(
        title = this.id.toTitle(),
        action = MyMusicOptionsBottomSheetAction.OptionClicked(this),
        icon = checkmarkIconOrPlaceholder(this.selected)
    )
}

/**
 * Composable because stringResource reads resources from composition; the exhaustive when forces
 * every new MyMusicFilter value to get a title.
 */
@Composable
private fun MyMusicFilter.toTitle(): String {
    return when (this) {
        MyMusicFilter.EVERY_THING -> {
            stringResource(R.string.show_everything)
        }
        MyMusicFilter.ONLY_DOWNLOADED -> {
            stringResource(R.string.show_only_downloaded)
        }
    }
}
