/*
 * Shows the stories list screen: a top bar above a loading indicator, an error view or a
 * refreshable grid of stories. The route composable reads the view model's state with lifecycle
 * awareness and picks one of the three bodies from it. It sends user actions back to the view
 * model as intents and passes each story-selection side effect on to the caller's navigation
 * callback. The preview repeats the same layout with empty callbacks, so any layout change must be
 * made in both places.
 */
package com.bribevan.androidradio.stories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.refresh.PullToRefreshConfig
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.lazylayout.RJContentGrid

/**
 * Connects the view model to navigation: state drives what is drawn, and side effects become calls
 * to the caller's lambdas.
 */
@Composable
fun StoriesScreenRoute(
    viewModel: StoriesViewModel,
    onUpClicked: () -> Unit,
    onStorySelected: (stories: List<Story>, startIndex: Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collection pauses while the lifecycle is below its active state, and each new state triggers
    // recomposition that reads the latest value.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
    // Passes the stories list and start index unchanged, so the caller receives both the list and
    // the index to open.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { effect ->
        when (effect) {
            is StoriesSideEffect.StorySelected -> onStorySelected(effect.stories, effect.startIndex)
        }
    })
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RJTopAppBar(
            title = stringResource(R.string.stories),
            onUpClicked = onUpClicked,
        )
        // Every branch uses weight(1f) so its body fills the height left under the top bar, and
        // the screen keeps the same shape across states.
        when (uiState) {
            StoriesUiState.Loading -> {
                RJCircularIndicator(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                )
            }

            // Retry sends the same Refresh intent that pull-to-refresh sends in the Success
            // branch.
            StoriesUiState.Error -> {
                GeneralError(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    retry = { viewModel.onIntent(StoriesIntent.Refresh) },
                )
            }

            is StoriesUiState.Success -> {
                // The bottom padding is gridunit_4 against gridunit_2 on the other sides, which
                // leaves extra space after the last row. A click maps the item back to its
                // position with indexOf, which compares by equality. For items [a, b, c], tapping
                // b calls onClick(1). Equal duplicates resolve to the first match, and an item not
                // in the list gives -1.
                RJContentGrid(
                    items = uiState.items,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(
                        start = RJAppTheme.dimensions.gridunit_2,
                        top = RJAppTheme.dimensions.gridunit_2,
                        end = RJAppTheme.dimensions.gridunit_2,
                        bottom = RJAppTheme.dimensions.gridunit_4,
                    ),
                    refresh = PullToRefreshConfig(
                        isRefreshing = uiState.isRefreshing,
                        onRefresh = { viewModel.onIntent(StoriesIntent.Refresh) },
                    ),
                    onItemClick = { uiState.onClick(uiState.items.indexOf(it)) },
                )
            }
        }
    }
}

/**
 * Tooling renders this once for each state from StoriesUiStatePreviewProvider. The suppression
 * covers a private function that only previews call.
 */
@Suppress("UnusedPrivateMember")
@Preview
@Composable
private fun StoriesScreenPreview(
    @PreviewParameter(provider = StoriesUiStatePreviewProvider::class)
    state: StoriesUiState,
) {
    RJPreviewAppTheme {
        // It fills the whole preview here, while the route takes its size from the caller's
        // modifier.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RJTopAppBar(
                title = stringResource(R.string.stories),
                onUpClicked = { },
            )
            when (state) {
                StoriesUiState.Loading -> {
                    RJCircularIndicator(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                    )
                }

                StoriesUiState.Error -> {
                    GeneralError(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        retry = { },
                    )
                }

                is StoriesUiState.Success -> {
                    // Refresh and click callbacks do nothing here, so the preview shows layout
                    // only, with no behaviour.
                    RJContentGrid(
                        items = state.items,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentPadding = PaddingValues(
                            start = RJAppTheme.dimensions.gridunit_2,
                            top = RJAppTheme.dimensions.gridunit_2,
                            end = RJAppTheme.dimensions.gridunit_2,
                            bottom = RJAppTheme.dimensions.gridunit_4,
                        ),
                        refresh = PullToRefreshConfig(
                            isRefreshing = state.isRefreshing,
                            onRefresh = { },
                        ),
                        onItemClick = { },
                    )
                }
            }
        }
    }
}
