/*
 * Renders a playlist page from a screen state passed in, and reports every action through
 * callbacks. An error flag wins over loading, and loading or missing data shows the indicator. The
 * content is a header, an actions row and the track rows under a scroll-aware app bar. When the
 * state carries a single action and data is present, a modal sheet lists share, remove-downloads
 * and remove-from-My-Music options.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.ui.composables.screenstates.GeneralError
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import kotlinx.collections.immutable.persistentListOf

/**
 * A playlist's page (the video playlists use it): cover and title over the playlist's gradient, the
 * play / shuffle / download / more actions, then one row a track. The more-options sheet (asked for
 * through the state's single action) shares the playlist, removes its downloads or removes its tracks
 * from My Music.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaylistDetailsScreen(
    state: PlaylistDetailsScreenState,
    onItemMoreOptionsClicked: (MediaItemUI) -> Unit,
    onMoreOptionsClicked: () -> Unit,
    onDownloadClicked: () -> Unit,
    onRemoveDownloadsClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onRemoveFromMyMusicClicked: () -> Unit,
    play: (String, Boolean, PlaybackTrigger) -> Unit,
    sharePlaylist: (SharePlaylistState) -> Unit,
) {
    val data = state.playlistDetails
    // Checks run in order, so the full error shows even while loading or when data is missing.
    when {
        state.isFullErrorShown -> GeneralError(Modifier.fillMaxSize())
        state.isLoading || data == null -> RJCircularIndicator(Modifier.fillMaxSize())
        else -> Box(Modifier.fillMaxSize()) {
            val listState = rememberLazyListState()
            // The first enabled track starts both play and shuffle; with none, both actions are
            // disabled.
            val first = data.items.firstOrNull { !it.disabled }
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                item {
                    // The by-line and description rows are drawn only when they are non-null.
                    DetailsPageGradientStack(
                        modifier = Modifier.fillMaxWidth(),
                        title = data.playlistName,
                        artworkUrl = data.coverUrl,
                        colors = data.gradient,
                        subtitle = { data.artists?.let { RJText(it, Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)) } },
                        extraInfo = { data.description?.let { RJText(it, Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)) } },
                    )
                }
                item {
                    MediaActionsRow(
                        startActions = persistentListOf(
                            MediaAction.Download(data.hasAllTracksBeenDownloaded, onDownloadClicked),
                            MediaAction.More(onMoreOptionsClicked),
                        ),
                        endActions = persistentListOf(
                            MediaAction.Shuffle({ first?.let { play(it.mediaId, true, PlaybackTrigger.ShuffleButton) } }, first != null),
                            MediaAction.Play({ first?.let { play(it.mediaId, false, PlaybackTrigger.PlayButton) } }, first != null),
                        ),
                        modifier = Modifier.fillMaxWidth().padding(RJAppTheme.dimensions.gridunit_1_5),
                    )
                }
                // Keyed by mediaId, so ids must be unique within the playlist. Rows here call play
                // even when disabled.
                items(data.items, key = { it.mediaId }) { item ->
                    MediaItemCard(
                        title = item.title,
                        subtitle = item.subtitle,
                        description = item.description,
                        thumbnailUrl = item.imageUrl,
                        downloaded = item.isDownloaded,
                        explicit = item.isExplicitContent,
                        trackNumber = item.trackNumber,
                        disabled = item.disabled,
                        playbackState = item.playbackState,
                        icon = {
                            RJIconButton(onClick = { onItemMoreOptionsClicked(item) }) {
                                RJIcon(R.drawable.more_icon, stringResource(R.string.more))
                            }
                        },
                        onClick = { play(item.mediaId, false, PlaybackTrigger.DirectSelect) },
                    )
                }
            }
            DetailsPageAppBar(title = data.playlistName, listState = listState, onBackPressed = onBackPressed)
        }
    }

    // The sheet needs data for its header and options, so it is skipped while data is null, even
    // with a pending action.
    val action = state.singleActionState ?: return
    if (data == null) return
    // listOfNotNull drops the options that don't apply. Share needs shareText. Remove-downloads
    // needs the delete-downloads action or at least one downloaded track. Remove from My Music is
    // always listed.
    RJModalBottomSheet(onDismissRequest = action::consume, content = { hide ->
        val options = listOfNotNull(
            data.shareText?.let { link ->
                MediaOptionSheetItem(stringResource(R.string.share_playlist), R.drawable.ic_share, stringResource(R.string.share)) {
                    hide()
                    // The cover is passed as both thumbnail and image; with no cover, the
                    // thumbnail is null and the image is Uri.EMPTY.
                    sharePlaylist(
                        SharePlaylistState(
                            data.playlistName, link, data.coverUrl, data.coverUrl ?: Uri.EMPTY,
                            data.gradientColors.topColorHex, data.gradientColors.bottomColorHex,
                        )
                    )
                }
            },
            if (action.action == PlaylistDetailsSingleActionStates.DisplayDeleteDownloadsSheet || data.items.any { it.isDownloaded }) {
                MediaOptionSheetItem(stringResource(R.string.remove_from_downloads), R.drawable.ic_delete, stringResource(R.string.remove_from_downloads)) {
                    // As with every option here, the sheet is hidden before the callback runs.
                    hide()
                    onRemoveDownloadsClicked()
                }
            } else null,
            MediaOptionSheetItem(stringResource(R.string.action_remove_from_my_music), R.drawable.core_designsystem_ic_remove, stringResource(R.string.action_remove_from_my_music)) {
                hide()
                onRemoveFromMyMusicClicked()
            },
        )
        MediaOptionsSheetContent(data.playlistName, data.artists, data.coverUrl, options)
    })
}
