/*
 * Shows a playlist picker: a top bar with back and create actions above a pull-to-refresh list of
 * playlist cards, with a loading spinner and a snackbar host layered in the same box. All state
 * comes in as parameters and each user action leaves through a callback. The caller therefore owns
 * the playlists, the loading and refreshing flags and the snackbar messages. One loading flag
 * reaches both the create action and every row, while the spinner covers the list. Previews show
 * three fixed playlists in loaded and loading states, plus an empty list.
 */
package com.bribevan.androidradio.mymusic.composables

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.MediaItemData
import com.bribevan.androidradio.media.library.MediaType
import com.bribevan.core.designsystem.bar.AppBarAction
import com.bribevan.core.designsystem.bar.RJTopAppBar
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Stateless "pick a destination playlist" screen: tapping a playlist reports its media id.
 */
@Composable
fun AddToMyPlaylistScreen(
    playlists: ImmutableList<MediaItemData>,
    loading: Boolean,
    refreshing: Boolean,
    snackbarHostState: SnackbarHostState,
    onRefresh: () -> Unit,
    onPlaylistClicked: (playlistId: String) -> Unit,
    onCreatePlaylistClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The bar takes its own height and the Box below gets weight(1f), so the list area fills
    // whatever height is left.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(RJAppTheme.colorScheme.background)
    ) {
        // The create action gets !loading as its last argument, so it follows the same flag that
        // disables the rows.
        RJTopAppBar(
            title = stringResource(id = R.string.add_to_playlist),
            onUpClicked = onBackPressed,
            actions = persistentListOf(
                AppBarAction.IconAction(
                    com.bribevan.core.designsystem.R.drawable.ic_add,
                    R.string.create_playlist,
                    onCreatePlaylistClicked,
                    !loading,
                )
            ),
        )
        // Children draw in order: list, then spinner, then snackbar host. Each later child sits on
        // top of the earlier ones.
        Box(
            contentAlignment = Alignment.TopStart, modifier = Modifier.weight(1f)
        ) {
            // refreshing drives only the pull indicator and is separate from loading. The caller
            // must set it back to false after onRefresh, or the indicator keeps showing.
            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = onRefresh,
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        top = RJAppTheme.dimensions.gridunit_1,
                        bottom = RJAppTheme.dimensions.gridunit_2,
                    ),
                    verticalArrangement = Arrangement.spacedBy(RJAppTheme.dimensions.gridunit_0_5),
                ) {
                    // Keying by mediaId keeps each row's identity across refreshes. The keys must
                    // be unique, so two playlists with the same mediaId make the LazyColumn fail
                    // at runtime.
                    items(playlists, key = { it.mediaId }) { playlist ->
                        PlaylistRow(
                            playlist = playlist,
                            enabled = !loading,
                            onClick = { onPlaylistClicked(playlist.mediaId) },
                        )
                    }
                }
            }
            // matchParentSize centres the spinner over the whole list area without changing that
            // area's size. The rows stay visible underneath but are disabled.
            if (loading) {
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier.matchParentSize(),
                ) {
                    RJCircularIndicator()
                }
            }
            // Aligned to the bottom of the list area, so messages show over the last visible rows
            // instead of pushing them.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(alignment = Alignment.BottomCenter),
            )
        }
    }
}

@Composable
private fun PlaylistRow(
    playlist: MediaItemData,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A null title shows as an empty string, and a null thumbnail passes null. For example,
    // loading=true gives enabled=false, so onClick becomes null and disabled becomes true.
    // downloaded and explicit are fixed to false whatever the item holds.
    MediaItemCard(
        title = playlist.title ?: "",
        subtitle = playlist.subtitle,
        description = null,
        thumbnailUrl = playlist.thumbnail?.toString(),
        downloaded = false,
        explicit = false,
        onClick = if (enabled) onClick else null,
        disabled = !enabled,
        modifier = modifier,
    )
}

/**
 * Loaded state with three sample playlists and no spinner.
 */
@Preview
@Composable
private fun AddToMyPlaylistScreenPreview() {
    RJPreviewAppTheme {
        AddToMyPlaylistScreen(
            playlists = previewPlaylists(),
            loading = false,
            refreshing = false,
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onPlaylistClicked = {},
            onCreatePlaylistClicked = {},
            onBackPressed = {},
        )
    }
}

/**
 * Same data with loading=true, which shows the spinner over disabled rows and a disabled create
 * action.
 */
@Preview
@Composable
private fun AddToMyPlaylistScreenLoadingPreview() {
    RJPreviewAppTheme {
        AddToMyPlaylistScreen(
            playlists = previewPlaylists(),
            loading = true,
            refreshing = false,
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onPlaylistClicked = {},
            onCreatePlaylistClicked = {},
            onBackPressed = {},
        )
    }
}

/**
 * Empty list: only the bar and an empty refreshable area are drawn.
 */
@Preview
@Composable
private fun AddToMyPlaylistScreenEmptyPreview() {
    RJPreviewAppTheme {
        AddToMyPlaylistScreen(
            playlists = persistentListOf(),
            loading = false,
            refreshing = false,
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = {},
            onPlaylistClicked = {},
            onCreatePlaylistClicked = {},
            onBackPressed = {},
        )
    }
}

/**
 * The ids 1, 2 and 3 are distinct, which keeps the LazyColumn keys unique.
 */
private fun previewPlaylists(): ImmutableList<MediaItemData> = persistentListOf(
    previewPlaylist(rjId = "1", title = "--Road Trip--", subtitle = "12 songs"),
    previewPlaylist(rjId = "2", title = "--Workout--", subtitle = "34 songs"),
    previewPlaylist(rjId = "3", title = "--Late Night--", subtitle = "7 songs"),
)

/**
 * Builds a browsable PLAYLIST_MP3 item. thumbnail is a non-null Uri, so PlaylistRow passes its
 * toString() result and never null.
 */
private fun previewPlaylist(rjId: String, title: String, subtitle: String) =
    MediaItemData(
        mediaId = rjId,
        browsable = true,
        type = MediaType.PLAYLIST_MP3,
        photoUri = Uri.EMPTY,
        title = title,
        subtitle = subtitle,
        thumbnail = Uri.EMPTY,
    )
