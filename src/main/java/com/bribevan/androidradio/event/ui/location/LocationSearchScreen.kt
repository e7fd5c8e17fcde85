/*
 * Builds a location search screen in Compose, where the user picks a location or changes the
 * default one. The public entry point gets a view model from Koin, built with the user's city. It
 * collects the view model's state only while the lifecycle is active and passes its one-off
 * effects to the caller's callbacks. The private content composable draws from that state alone: a
 * top bar, a search bar, and a list that depends on the mode. Focused mode shows search results.
 * Idle mode shows a current-city card, an optional history header and the history rows, which can
 * be removed. Focus changes go with view model calls: focus is requested before the view model is
 * told about a search or a default change, and it is cleared on cancel and when the default
 * changes.
 */
package com.bribevan.androidradio.event.ui.location

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.utils.android.layout.none
import com.bribevan.domain.model.Location
import kotlinx.collections.immutable.ImmutableList
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Header item keys share this prefix. A LazyColumn throws on duplicate keys, so these constant
 * keys must not clash with the keys of the location rows below them.
 */
private const val ITEM_KEY_PREFIX = "LocationSearchScreen"
private const val CURRENT_LOCATION_KEY = "${ITEM_KEY_PREFIX}CurrentLocation"
private const val SEARCH_HISTORY_HEADER_KEY = "${ITEM_KEY_PREFIX}SearchHistoryHeader"
@Composable
fun LocationSearchScreen(
    userCity: String,
    onBackPressed: () -> Unit,
    onDefaultChanged: (Location) -> Unit,
    onLocationSelected: (Location) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LocationSearchViewModel = koinViewModel(parameters = { parametersOf(userCity) }),
) {
    val focusManager = LocalFocusManager.current
    val requester = remember { FocusRequester() }
    // rememberUpdatedState makes the long-lived effect consumer call the latest callbacks passed
    // by the caller, not the ones captured at first composition.
    val currentOnDefaultChanged by rememberUpdatedState(onDefaultChanged)
    val currentOnLocationSelected by rememberUpdatedState(onLocationSelected)
    // Each effect is sent to a caller callback. A default-location change clears focus from the
    // search field before the caller gets the new location, so the field does not stay focused
    // after the switch.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = {
        when (it) {
            is LocationSearchEffects.LocationSelected -> currentOnLocationSelected(it.selectedLocation)

            is LocationSearchEffects.OnDefaultLocationChanged -> {
                focusManager.clearFocus()
                currentOnDefaultChanged(it.selectedLocation)
            }
        }
    })
    // Collection pauses while the lifecycle is below STARTED, so state is not collected while the
    // screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The FocusRequester is shared with SearchBarContainer. Both the search-focus and the
    // change-default actions request focus first and then tell the view model, so both enter
    // focused mode with the field already taking input. requestFocus needs the requester to be
    // attached to a focus target.
    LocationSearchContent(
        state = state,
        requester = requester,
        onQueryChanged = viewModel::onQueryChanged,
        onCancelSearch = {
            focusManager.clearFocus()
            viewModel.onCloseSearchMode()
        },
        onFocusSearch = {
            requester.requestFocus()
            viewModel.onFocusSearch()
        },
        onChangeDefaultLocation = {
            requester.requestFocus()
            viewModel.onChangeDefaultLocation()
        },
        onRemoveFromHistory = viewModel::removeFromHistory,
        onLocationSelected = viewModel::onLocationSelected,
        onBackPressed = onBackPressed,
        modifier = modifier,
    )
}

/**
 * Takes only state and callbacks, with no view model, so the preview below can render it from
 * fixed states.
 */
@Composable
private fun LocationSearchContent(
    state: LocationSearchState,
    requester: FocusRequester,
    onQueryChanged: (String) -> Unit,
    onCancelSearch: () -> Unit,
    onFocusSearch: () -> Unit,
    onChangeDefaultLocation: () -> Unit,
    onRemoveFromHistory: (Location) -> Unit,
    onLocationSelected: (Location) -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // Brings mode and query into scope for the bar, the search field and the list below.
        with(state) {
            RJTopAppBar(
                title = getScreenTitle(mode),
                onUpClicked = onBackPressed,
                windowInsets = WindowInsets.none,
            )
            Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_1_5))
            // The search bar shows as focused whenever mode is Focused. This holds both for a
            // plain search and for a default-location change.
            SearchBarContainer(
                searchTerm = query,
                hintMessageRes = R.string.location_search_input_hint,
                focusRequester = requester,
                isSearchFocused = mode is LocationSearchMode.Focused,
                onQueryChanged = onQueryChanged,
                onFocusSearch = onFocusSearch,
                onCancelSearch = onCancelSearch,
                modifier =
                    Modifier
                        .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
            )
            // Focused mode fills the rest of the screen with the search results, with no header
            // and no remove callback. Idle mode shows the search history with removal enabled,
            // after the current-city card and the optional history header.
            when (mode) {
                is LocationSearchMode.Focused ->
                    LocationList(
                        modifier = Modifier.fillMaxSize(),
                        list = mode.searchResult,
                        onLocationSelected = onLocationSelected,
                    )

                is LocationSearchMode.Idle ->
                    LocationList(
                        list = mode.searchHistory,
                        onLocationSelected = onLocationSelected,
                        onRemoveRequested = onRemoveFromHistory,
                        headerContent = {
                            item(key = CURRENT_LOCATION_KEY) {
                                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_2))
                                // The interaction source is remembered inside the item, so it
                                // lasts across recompositions of that item. Modifier order
                                // matters: background is drawn first, then clickable, then
                                // padding. The ripple therefore covers the whole rounded card, and
                                // the padded area is also clickable.
                                val source = remember { MutableInteractionSource() }
                                UserLocation(
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .background(RJAppTheme.colorScheme.surfaceVariant, RJAppTheme.shapes.large)
                                            .clickable(
                                                interactionSource = source,
                                                indication = ripple(bounded = true),
                                                onClick = onChangeDefaultLocation,
                                            ).padding(
                                                horizontal = RJAppTheme.dimensions.gridunit_1_5,
                                                vertical = RJAppTheme.dimensions.gridunit_2,
                                            ),
                                    cityName = mode.userCity,
                                )
                                Spacer(modifier = Modifier.height(RJAppTheme.dimensions.gridunit_3))
                            }
                            if (mode.searchHistory.isNotEmpty()) {
                                // The history header is added only when there is history to show.
                                // An empty history leaves just the current-city card.
                                item(key = SEARCH_HISTORY_HEADER_KEY) {
                                    SearchHistoryHeader()
                                }
                            }
                        },
                    )
            }
        }
    }
}

/**
 * The change-default title is used only when mode is Focused and its focusedType is
 * ChangeDefaultLocation. For example, Idle mode, or Focused mode from a plain search tap, both get
 * the standard header. The function is composable because stringResource reads resources from the
 * composition.
 */
@Composable
private fun getScreenTitle(mode: LocationSearchMode) =
    stringResource(
        if (mode is LocationSearchMode.Focused && mode.focusedType == LocationSearchFocusedType.ChangeDefaultLocation) {
            R.string.location_search_screen_change_default_header
        } else {
            R.string.location_search_screen_header
        },
    )

/**
 * A null onRemoveRequested is how Focused mode shows search results without a remove action. Idle
 * mode passes its history-removal callback.
 */
@Composable
private fun LocationList(
    list: ImmutableList<Location>,
    modifier: Modifier = Modifier,
    onLocationSelected: (Location) -> Unit,
    onRemoveRequested: ((Location) -> Unit)? = null,
    headerContent: LazyListScope.() -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
        contentPadding =
            PaddingValues(
                horizontal = RJAppTheme.dimensions.gridunit_2,
                vertical = RJAppTheme.dimensions.gridunit_1_5,
            ),
    ) {
        // Header items are added before the location rows, so they scroll as the first entries of
        // the same list.
        headerContent()
        locationItems(
            items = list,
            onRemoveRequested = onRemoveRequested,
            onLocationSelected = onLocationSelected,
        )
    }
}

@Composable
private fun SearchHistoryHeader(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(id = R.string.location_search_history_header),
        style = RJAppTheme.typography.titleEmphasizedMedium,
        modifier = modifier,
    )
}

@Composable
private fun UserLocation(
    cityName: String,
    modifier: Modifier = Modifier,
) {
    // The text column takes the remaining width through its weight, which pushes the chevron to
    // the end edge. The column is aligned to the top with a small top padding, while the chevron
    // is centred vertically on its own.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_1),
        verticalAlignment = Alignment.Top,
    ) {
        RJIcon(
            icon =
                RJDrawable.DrawableRes(
                    resourceId = R.drawable.ic_location_pin,
                ),
        )
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(top = RJAppTheme.dimensions.gridunit_0_5),
            verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
        ) {
            Text(
                text = cityName,
                style = RJAppTheme.typography.titleSmall,
            )
            Text(
                text = stringResource(R.string.location_search_current_location_hint_message),
                style = RJAppTheme.typography.bodyMedium,
            )
        }
        RJIcon(
            modifier =
                Modifier
                    .align(Alignment.CenterVertically),
            icon = RJIcons.chevronRight,
            style = RJIconStyle(tint = RJAppTheme.colorScheme.textSecondary),
        )
    }
}

/**
 * Renders the content for each state from LocationSearchStatePreviewProvider, with no-op
 * callbacks, inside the preview theme and a background surface.
 */
@Composable
private fun LocationSearchContentPreview(
    @PreviewParameter(LocationSearchStatePreviewProvider::class) state: LocationSearchState,
) {
    RJPreviewAppTheme {
        Surface(color = RJAppTheme.colorScheme.background) {
            // There is no screen-level requester here, so the preview remembers its own one for
            // the search bar to attach.
            val requester = remember { FocusRequester() }
            LocationSearchContent(
                state = state,
                requester = requester,
                onQueryChanged = {},
                onCancelSearch = {},
                onFocusSearch = {},
                onChangeDefaultLocation = {},
                onRemoveFromHistory = {},
                onLocationSelected = {},
                onBackPressed = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
