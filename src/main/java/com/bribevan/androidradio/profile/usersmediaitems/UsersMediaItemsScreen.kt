/*
 * Renders a user's playlists, media items, followed artists or badges from a view model's state
 * and sends list actions back to it. UsersMediaItemsScreenRoute collects uiState and turns each
 * side effect into one of the navigation callbacks, while taps, long presses and retry go back as
 * UsersMediaItemsIntent values through onIntent. UsersMediaItemsScreen draws a top bar titled by
 * toolbarTitle, then fills the rest with a loading indicator, a retry error or LoadedContent.
 * LoadedContent picks a list layout per content kind, and badge rows share BadgeItem and one key
 * helper so lazy items keep stable identities.
 */
package com.bribevan.androidradio.profile.usersmediaitems

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.ArtistBadgeItem
import com.bribevan.androidradio.profile.ArtistTileItem
import com.bribevan.androidradio.profile.badges.share.ShareBadgeArgs
import com.bribevan.androidradio.profile.ui.view.ProfileSectionHeader
import com.bribevan.androidradio.ui.composables.screenstates.EmptyMessage
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.lazylayout.ItemLayout
import com.bribevan.core.ui.lazylayout.RJContentItem
import com.bribevan.core.ui.lazylayout.RJContentList
import com.bribevan.core.ui.lazylayout.toUniqueKeys

import kotlinx.collections.immutable.ImmutableList

@Composable
fun UsersMediaItemsScreenRoute(
    viewModel: UsersMediaItemsViewModel,
    onUpClicked: () -> Unit,
    onNavigateToMedia: (String) -> Unit,
    onNavigateToPlaylist: (String) -> Unit,
    onNavigateToBadges: (String?) -> Unit,
    onNavigateToShareBadge: (ShareBadgeArgs) -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and each
    // new emission recomposes the screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Each side-effect subtype maps onto exactly one callback; playlist navigation reads the same
    // mediaId field as media navigation, and the badges target may receive a null userName.
    com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, consumeEvent = {
        when (it) {
            is UsersMediaItemsSideEffect.NavigateToMedia -> onNavigateToMedia(it.mediaId)
            is UsersMediaItemsSideEffect.NavigateToPlaylist -> onNavigateToPlaylist(it.mediaId)
            is UsersMediaItemsSideEffect.NavigateToBadges -> onNavigateToBadges(it.userName)
            is UsersMediaItemsSideEffect.NavigateToShareBadge -> onNavigateToShareBadge(it.badge)
        }
    })
    // The view model is hidden behind the onIntent lambda so the screen itself stays stateless and
    // can be previewed with fixed states, as the preview at the end does.
    UsersMediaItemsScreen(
        state = state,
        onIntent = { viewModel.onIntent(it) },
        onUpClicked = onUpClicked,
        modifier = modifier,
    )
}

@Composable
private fun UsersMediaItemsScreen(
    state: UsersMediaItemsUiState,
    onIntent: (UsersMediaItemsIntent) -> Unit,
    onUpClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // type and userName are read from the base state, so the bar and its title show in the
        // loading and error states too.
        RJTopAppBar(
            onUpClicked = onUpClicked,
            title = toolbarTitle(
                type = state.type,
                userName = state.userName
            ),
        )

        // This shadows the caller's modifier, which is applied to the Column; the fresh one gives
        // whichever body is shown weight(1f) so it takes all the height left under the bar.
        val modifier = Modifier
            .weight(1f)
            .fillMaxWidth()

        when (state) {
            is UsersMediaItemsUiState.Loading -> {
                RJCircularIndicator(modifier = modifier)
            }

            is UsersMediaItemsUiState.Error -> {
                // The trailing lambda sends Retry, which lets the view model reload from the error
                // state.
                GeneralError(modifier = modifier) {
                    onIntent(UsersMediaItemsIntent.Retry)
                }
            }

            is UsersMediaItemsUiState.Success -> {
                LoadedContent(content = state.content, onIntent = onIntent, modifier = modifier)
            }
        }
    }
}

@Composable
private fun LoadedContent(
    content: UsersMediaItemsContent,
    onIntent: (UsersMediaItemsIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // MediaItems and Playlists share one branch because both are shown by RJContentList; their
    // item ids must be Strings, since the click handler casts them before building
    // MediaItemClicked.
    when (content) {
        is UsersMediaItemsContent.MediaItems,
        is UsersMediaItemsContent.Playlists,
             -> {
            RJContentList(
                items = content.items,
                onItemClick = {
                    onIntent(
                        UsersMediaItemsIntent.MediaItemClicked(
                            mediaId = it.id as String
                        )
                    )
                },
                modifier = modifier,
            )
        }

        is UsersMediaItemsContent.Artists -> {
            // The whole Artists content is passed because it carries both the badges and the
            // artist items.
            ArtistsWithBadgesList(
                artists = content,
                onItemClick = {
                    onIntent(UsersMediaItemsIntent.MediaItemClicked(it))
                },
                onShareBadgeClick = {
                    onIntent(UsersMediaItemsIntent.ShareBadgeClicked(it))
                },
                onSeeAllBadgesClicked = {
                    onIntent(UsersMediaItemsIntent.SeeAllBadgesClicked)
                },
                modifier = modifier
            )
        }

        is UsersMediaItemsContent.Badges -> {
            // An empty badge list shows a message here, whereas in the Artists layout empty badges
            // just hide the badge section.
            if (content.items.isEmpty()) {
                EmptyMessage(
                    text = stringResource(R.string.no_badges_yet),
                    modifier = modifier
                )
            } else {
                BadgesList(
                    content.items,
                    onItemClick = {
                        onIntent(UsersMediaItemsIntent.MediaItemClicked(it))
                    },
                    onShareBadgeClick = {
                        onIntent(UsersMediaItemsIntent.ShareBadgeClicked(it))
                    },
                    modifier = modifier
                )
            }
        }
    }
}

/**
 * These keys and the badge prefix keep every key in ArtistsWithBadgesList distinct, which
 * LazyColumn requires: a badge with id "42" gets "badge/42" and cannot clash with an artist whose
 * id is "42".
 */
private const val ARTISTS_HEADER_KEY = "artists-header"
private const val BADGES_HEADER_KEY = "badges-header"
private const val BADGE_KEY_PREFIX = "badge/"

/**
 * The prefixed id is handed to toUniqueKeys; the resulting keys are looked up by position, so they
 * must stay in the same order as the badge list.
 */
private fun List<ArtistBadgeItem>.toBadgeKeys() =
    toUniqueKeys { badge -> BADGE_KEY_PREFIX + badge.id }

@Composable
private fun ArtistsWithBadgesList(
    artists: UsersMediaItemsContent.Artists,
    onItemClick: (String) -> Unit,
    onShareBadgeClick: (ArtistBadgeItem) -> Unit,
    onSeeAllBadgesClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on the badges list, the keys are rebuilt only when that list changes; they are indexed
    // by item index below, so both must come from the same list.
    val keys = remember(artists.badges) { artists.badges.toBadgeKeys() }
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            bottom = RJAppTheme.dimensions.gridunit_2,
        ),
    ) {
        // The badges section and the artists header are only shown when there are badges
        if (artists.badges.isNotEmpty()) {
            // Section order is badges header, badge rows, artists header, then artist rows;
            // without badges only the artist rows remain.
            item(key = BADGES_HEADER_KEY) {
                ProfileSectionHeader(
                    title = stringResource(R.string.badges),
                    onSeeAllClicked = onSeeAllBadgesClicked,
                )
            }
            itemsIndexed(
                items = artists.badges,
                key = { index, _ -> keys[index] },
            ) { _, badge ->
                BadgeItem(badge, onItemClick, onShareBadgeClick)
            }

            item(key = ARTISTS_HEADER_KEY) {
                ArtistsHeader()
            }
        }

        // Artist ids are used as keys unprefixed, and the runtime class as content type lets
        // Compose reuse item compositions between items of the same class.
        items(
            items = artists.items,
            key = { it.id },
            contentType = { it::class },
        ) { item ->
            ArtistItem(item, onItemClick)
        }
    }
}

@Composable
private fun BadgesList(
    list: ImmutableList<ArtistBadgeItem>,
    onItemClick: (String) -> Unit,
    onShareBadgeClick: (ArtistBadgeItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Same keying rule as in ArtistsWithBadgesList: keys are remembered per list and read by
    // index.
    val keys = remember(list) { list.toBadgeKeys() }
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(RJAppTheme.dimensions.gridunit_2),
        verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_2)
    ) {
        // Unlike the mixed list, this one pads all sides and puts a gridunit_2 gap between badge
        // rows.
        itemsIndexed(list, key = { index, _ -> keys[index] }) { _, badge ->
            BadgeItem(badge, onItemClick, onShareBadgeClick)
        }
    }
}

/** A badge row: a tap opens the artist, a long press shares the badge. */
@Composable
private fun BadgeItem(
    badge: ArtistBadgeItem,
    onItemClick: (String) -> Unit,
    onShareBadgeClick: (ArtistBadgeItem) -> Unit,
) {
    // The long press hands over the whole badge, which becomes ShareBadgeClicked, while a tap only
    // passes the badge id on as a media item click.
    RJContentItem(
        item = badge,
        layout = ItemLayout.Row,
        modifier = Modifier.fillMaxWidth(),
        onItemClick = { onItemClick(it.id) },
        onItemLongClick = onShareBadgeClick,
    )
}

/** The header above the artists when badges are listed before them. */
@Composable
private fun ArtistsHeader() {
    // The horizontal padding matches the gridunit_2 inset of the artist rows below it.
    RJText(
        text = stringResource(R.string.artists),
        style = RJAppTheme.typography.titleEmphasizedMedium,
        modifier = Modifier.padding(
            horizontal = RJAppTheme.dimensions.gridunit_2,
            vertical = RJAppTheme.dimensions.gridunit_1_5,
        ),
    )
}

/** A full-width artist row; a tap hands back the artist's id. */
@Composable
private fun ArtistItem(item: ArtistTileItem, onItemClick: (String) -> Unit) {
    RJContentItem(
        item = item,
        layout = ItemLayout.Row,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = RJAppTheme.dimensions.gridunit_2),
        onItemClick = { tile -> onItemClick(tile.id) },
    )
}

@Composable
private fun toolbarTitle(type: UsersMediaItemsViewModel.Type, userName: String?): String {
    // Each type maps to a pair: the first resource is used when userName is null, the second is a
    // format string that takes the user name; e.g. FOLLOWERS with "sam" uses user_followers_title
    // filled with "sam", and with null plain followers.
    val (selfTitle, standardTitle) = when (type) {
        UsersMediaItemsViewModel.Type.PLAYLISTS -> {
            R.string.playlists to R.string.user_playlists_title
        }

        UsersMediaItemsViewModel.Type.FOLLOWED_ARTISTS -> {
            R.string.artist_following to R.string.user_artist_following_title
        }

        UsersMediaItemsViewModel.Type.FOLLOWING -> {
            R.string.following to R.string.user_following_title
        }

        UsersMediaItemsViewModel.Type.FOLLOWERS -> {
            R.string.followers to R.string.user_followers_title
        }

        UsersMediaItemsViewModel.Type.BADGES -> {
            R.string.your_badges to R.string.user_badges_title
        }
    }
    val title = userName?.let { stringResource(standardTitle, it) }

    return title ?: stringResource(selfTitle)
}

@Preview
@Composable
private fun UsersMediaItemsScreenPreview(
    @PreviewParameter(UsersMediaItemsUiStatePreviewProvider::class)
    state: UsersMediaItemsUiState
) {
    // The preview provider supplies the states, so each one is rendered with no-op callbacks.
    RJPreviewAppTheme {
        UsersMediaItemsScreen(
            state = state,
            onIntent = {},
            onUpClicked = {},
        )
    }
}
