/*
 * Builds two parts of the My Music screen. MyMusicSearchScreen holds no state of its own: the
 * caller supplies the query, focus, selected chip and results, and the screen passes them and its
 * callbacks to SearchBarContainer and SearchResultsList. The results list appears only while
 * search is focused. MyMusicTopBar reads the avatar from the view model with lifecycle-aware
 * collection. It shows a profile button only once an avatar value exists, next to fixed more-menu
 * and settings actions.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.search.ui.view.SearchCategoryChip
import com.bribevan.androidradio.search.ui.view.SearchResultsList
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.bar.SearchBarContainer
import com.bribevan.core.designsystem.bar.TopAppBarTitleSize
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.image.LazyImage
import com.bribevan.core.utils.android.layout.none

/**
 * The results map ties each chip to its items. The map and selectedChip go to SearchResultsList
 * unchanged, so any filtering by chip happens there or in the caller.
 */
@Composable
internal fun MyMusicSearchScreen(
    isSearchFocused: Boolean,
    query: String,
    focusRequester: FocusRequester,
    selectedChip: SearchCategoryChip,
    onQueryChanged: (String) -> Unit,
    onFocusSearch: () -> Unit,
    onCancelSearch: () -> Unit,
    results: Map<SearchCategoryChip, List<MediaItemData>>,
    onChipSelected: (SearchCategoryChip) -> Unit,
    onClick: (MediaItemData) -> Unit,
    onMenuOptionsClicked: (MediaItemData) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Spacing.L sits above the search bar and Spacing.S sits below it, so the bar is spaced
        // apart from the results list.
        Spacer(modifier = Modifier.height(Spacing.L))

        // Horizontal padding is applied only to the search bar, so the results list below keeps
        // the full width.
        SearchBarContainer(
            query = query,
            placeholderRes = R.string.search_hint_my_music,
            focusRequester = focusRequester,
            isFocused = isSearchFocused,
            onQueryChange = onQueryChanged,
            onFocus = onFocusSearch,
            onCancel = onCancelSearch,
            modifier = Modifier.padding(horizontal = Spacing.L),
        )

        Spacer(modifier = Modifier.height(Spacing.S))

        // When focus is lost, the list leaves composition entirely, so any state remembered inside
        // it is dropped rather than hidden.
        if (isSearchFocused) {
            SearchResultsList(
                modifier = Modifier.fillMaxSize(),
                selectedChip = selectedChip,
                searchResults = results,
                onChipSelected = onChipSelected,
                onClick = onClick,
                onMenuOptionsClicked = onMenuOptionsClicked,
            )
        }
    }
}

/**
 * Uses the view model only for its avatar flow. Profile, settings and menu handling are left to
 * the caller's callbacks.
 */
@Composable
internal fun MyMusicTopBar(
    viewModel: MyMusicViewModel,
    navigateToProfile: () -> Unit,
    navigateToSettings: () -> Unit,
    onMenuClicked: () -> Unit,
) {
    // Collection pauses while the lifecycle is below started, so the avatar is not read while the
    // screen is stopped.
    val state = viewModel.userProfileAvatar.collectAsStateWithLifecycle()
    RJTopAppBar(
        title = stringResource(R.string.my_music),
        titleSize = TopAppBarTitleSize.Large,
        navigationIcon = {
            if (state.value != null) {
                // A null avatar produces no navigation icon at all, so the profile button appears
                // only after a value arrives.
                IconButton(onClick = navigateToProfile) {
                    // Clip comes after size and before background, so the onBackground fill is
                    // drawn inside the circle rather than as a square.
                    LazyImage(
                        state.value,
                        null,
                        modifier = Modifier
                            .size(RJAppTheme.iconSize.actionBar)
                            .clip(CircleShape)
                            .background(RJAppTheme.colorScheme.onBackground),
                        placeholderRes = R.drawable.ic_default_user_gray_24dp,
                    )
                }
            }
        },
        actions = listOf(
            AppBarAction.IconAction(
                com.bribevan.core.designsystem.R.drawable.ic_more_horizontal,
                R.string.action_more,
                onMenuClicked,
            ),
            AppBarAction.IconAction(
                com.bribevan.androidradio.R.drawable.ic_settings,
                R.string.settings,
                navigateToSettings,
            ),
        ),
        windowInsets = WindowInsets.none,
    )
}
