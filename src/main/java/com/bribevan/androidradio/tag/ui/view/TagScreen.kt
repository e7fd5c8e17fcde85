/*
 * Compose UI for a tag screen, driven by TagViewModel. TagRoute collects the view model state,
 * sends each side effect either to a navigation callback or to a snackbar, and on first
 * composition sends a Load intent and records the tag with analytics. TagScreen picks what to draw
 * from the state: a loading indicator, an error with a retry that sends Load again, a message when
 * there are no results, or a chip-filtered result list. Each chip's id is its TagCategory enum
 * name, and chip selection turns that id back into a category with valueOf, so the two conversions
 * must stay in step.
 */
package com.bribevan.androidradio.tag.ui.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import com.bribevan.androidradio.search.ui.view.SearchResultsList
import com.bribevan.androidradio.tag.viewmodel.TagCategory
import com.bribevan.androidradio.tag.viewmodel.TagIntent
import com.bribevan.androidradio.tag.viewmodel.TagSideEffect
import com.bribevan.androidradio.tag.viewmodel.TagUiState
import com.bribevan.androidradio.tag.viewmodel.TagViewModel
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.util.AnalyticsManager
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.layout.None

import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * Entry point of the tag screen: collects the [TagViewModel] state, forwards navigation side
 * effects to the given callbacks and shows pin errors in a snackbar.
 */
@Composable
fun TagRoute(
    viewModel: TagViewModel,
    onUpClicked: () -> Unit,
    onBrowseMediaItem: (TagSideEffect.BrowseMediaItem) -> Unit,
    onShowMediaOptionsMenu: (TagSideEffect.ShowMediaOptionsMenu) -> Unit,
    onLaunchPaywall: (TagSideEffect.LaunchPaywall) -> Unit,
    modifier: Modifier = Modifier,
    analyticsManager: AnalyticsManager = koinInject(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen stops receiving updates while it is in the background.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The snackbar state is remembered so that a snackbar already showing survives recomposition.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    val resources = LocalResources.current
    // The handler is rebuilt only when a callback, the scope or the resources change, so it never
    // calls stale callbacks and is not reallocated on every recomposition.
    val onEffect: (TagSideEffect) -> Unit =
        remember(onBrowseMediaItem, onShowMediaOptionsMenu, onLaunchPaywall, scope, resources) {
            { sideEffect: TagSideEffect ->
                when (sideEffect) {
                    is TagSideEffect.BrowseMediaItem -> onBrowseMediaItem(sideEffect)
                    is TagSideEffect.ShowMediaOptionsMenu -> onShowMediaOptionsMenu(sideEffect)
                    is TagSideEffect.LaunchPaywall -> onLaunchPaywall(sideEffect)
                    is TagSideEffect.PinError -> scope.launch {
                        // showSnackbar suspends until the snackbar is dismissed, so it runs in its
                        // own coroutine and does not block the handling of later effects.
                        snackbarHostState.showSnackbar(sideEffect.event.message(resources))
                    }
                }
            }
        }

    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, onEffect)

    // The Unit key runs this once each time TagRoute enters composition, not on recomposition. The
    // tag is read from whichever state is current at that moment, which works because every state
    // exposes tag, as the app bar title shows.
    LaunchedEffect(Unit) {
        viewModel.onIntent(TagIntent.Load)
        analyticsManager.trackTag(uiState.tag)
    }

    // Remembering the method reference gives TagScreen the same lambda instance across
    // recompositions.
    val onIntent = remember(viewModel) { viewModel::onIntent }
    // The Box stacks the snackbar host above the screen content. The host overrides the box's
    // TopStart alignment and sits at BottomCenter.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        TagScreen(
            state = uiState,
            onIntent = onIntent,
            onUpClicked = onUpClicked,
            modifier = Modifier.fillMaxSize(),
        )

        SnackbarHost(
            snackbarHostState,
            Modifier.align(Alignment.BottomCenter),
        )
    }
}

@Composable
internal fun TagScreen(
    state: TagUiState,
    onIntent: (TagIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier,
    ) {
        RJTopAppBar(
            title = state.tag,
            onUpClicked = onUpClicked,
            windowInsets = WindowInsets.None,
        )

        // weight(1f) gives whichever branch is drawn below all the height the app bar leaves, so
        // every branch occupies the same area.
        val contentModifier = Modifier
            .weight(1f)
            .fillMaxWidth()

        when (state) {
            is TagUiState.Loading -> RJCircularIndicator(modifier = contentModifier)
            is TagUiState.Error -> GeneralError(
                modifier = contentModifier,
                retry = { onIntent(TagIntent.Load) },
            )

            is TagUiState.Success -> {
                // A successful load with no sections shows a message instead of an empty list.
                if (state.sections.isEmpty()) {
                    NoResults(contentModifier)
                } else {
                    Results(
                        success = state,
                        onIntent = onIntent,
                        modifier = contentModifier,
                    )
                }
            }
        }
    }
}

@Composable
private fun Results(
    success: TagUiState.Success,
    onIntent: (TagIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null selection means no chip is highlighted.
    val selectedChip = success.selected?.toChip()
    // chip.id holds the enum name set by toChip, so valueOf maps it back. valueOf throws
    // IllegalArgumentException for any id that matches no TagCategory constant.
    val onChipSelected = remember(onIntent) {
        { chip: SearchCategoryChip -> onIntent(TagIntent.ChipSelected(TagCategory.valueOf(chip.id))) }
    }
    val onMediaClicked = remember(onIntent) {
        { item: MediaItemData -> onIntent(TagIntent.MediaClicked(item.mediaId)) }
    }
    val onMediaMoreClicked = remember(onIntent) {
        { item: MediaItemData -> onIntent(TagIntent.MediaMoreClicked(item.mediaId)) }
    }
    SearchResultsList(
        chips = success.sections.associate { section -> section.category.toChip() to section.items }.toImmutableMap(),
        selectedChip = selectedChip,
        onChipSelected = onChipSelected,
        onMediaClicked = onMediaClicked,
        onMediaMoreClicked = onMediaMoreClicked,
        modifier = modifier,
    )
}

/** Builds a [SearchCategoryChip] keyed by the category name, with its localized label. */
@Composable
private fun TagCategory.toChip(): SearchCategoryChip = SearchCategoryChip(name, stringResource(labelRes))

@Composable
private fun NoResults(modifier: Modifier = Modifier) {
    // wrapContentSize centers the text inside the weighted area instead of stretching it. The
    // horizontal grid padding keeps wrapped lines away from the screen edges.
    RJText(
        text = stringResource(R.string.tag_no_results),
        textAlign = TextAlign.Center,
        style = RJAppTheme.typography.bodyLarge,
        modifier = modifier
            .wrapContentSize()
            .padding(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = 0.dp,
            ),
    )
}

@PreviewLightDark
@Preview(device = Devices.AUTOMOTIVE_1024p)
@Composable
private fun TagScreenPreview() {
    RJPreviewAppTheme {
    }
}

@PreviewLightDark
@Composable
private fun TagScreenLoadingPreview() {
    RJPreviewAppTheme {
    }
}

@PreviewLightDark
@Composable
private fun TagScreenNoResultsPreview() {
    RJPreviewAppTheme {
    }
}
