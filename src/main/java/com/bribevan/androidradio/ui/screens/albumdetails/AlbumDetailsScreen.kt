/*
 * Draws an album page from AlbumDetailsViewModel's flows and sends its one-time events to
 * navigation callbacks or toasts. Until the state is marked loaded, only a full-screen indicator
 * shows. The body is a lazy list with a header, an actions row and the track rows, under an app
 * bar that follows the list's scroll. When a single action is pending, a modal sheet also shows:
 * either the more-options menu or the confirmation for removing downloads.
 */
package com.bribevan.androidradio.ui.screens.albumdetails

import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bribevan.androidradio.R
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.main.mymusic.message
import com.bribevan.androidradio.media.PlaybackTrigger
import com.bribevan.androidradio.ui.model.MediaAction
import com.bribevan.androidradio.ui.model.MediaItemUI
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageAppBar
import com.bribevan.androidradio.ui.screens.details.composables.DetailsPageGradientStack
import com.bribevan.androidradio.ui.screens.details.composables.MediaActionsRow
import com.bribevan.core.designsystem.button.RJIconButton
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.indicator.RJCircularIndicator
import com.bribevan.core.designsystem.sheet.RJModalBottomSheet
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.card.MediaItemCard
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.core.ui.modal.sheet.ConfirmationBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJConfirmationBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.addPinOption
import com.bribevan.core.ui.modal.sheet.addUnpinOption
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList

/**
 * An album's page: artwork and title over the album's colours, its year and track count, the download /
 * more / shuffle / play actions and one row a track. The more-options sheet adds the album to a playlist,
 * shares it, adds it to (or removes it from) My Music, queues it and pins it; a downloaded album's
 * download button asks before removing the downloads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumDetailsScreen(
    onPaywallClick: (PaywallSource) -> Unit,
    onPremiumContentClick: (String, String?, String?) -> Unit,
    mediaId: String,
    canOnlyPlayDownloadedTracks: Boolean,
    onBackClick: () -> Unit,
    onNavigateBack: () -> Unit,
    viewModel: AlbumDetailsViewModel,
    onAddToPlaylist: (String) -> Unit,
    onMediaOptionsClick: (MediaItemUI) -> Unit,
    onShareClick: (ShareAlbumState) -> Unit,
    onPlayClick: (String, Boolean, PlaybackTrigger) -> Unit,
) {
    // Collected with the lifecycle, so collection pauses while the screen is not at least started.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val action by viewModel.singleActionState.collectAsStateWithLifecycle()
    // Kept apart from state because it alone decides whether the sheet offers saving to My Music
    // or removing from it.
    val inMyMusic by viewModel.albumAddedToMyMusic.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Each event is handled once; the context captured above is used for the pin-error and queue
    // toasts.
    ConsumeSideEffects(viewModel.uiEvents, consumeEvent = { event ->
        when (event) {
            AlbumDetailsEvent.Exit -> onNavigateBack()
            is AlbumDetailsEvent.Paywall -> onPaywallClick(event.source)
            is AlbumDetailsEvent.PinError -> Toast.makeText(context, event.event.message(context.resources), Toast.LENGTH_SHORT).show()
            is AlbumDetailsEvent.AddToPlaylist -> onAddToPlaylist(event.albumId)
            is AlbumDetailsEvent.ShowPremiumContentSheet -> onPremiumContentClick(event.title, event.subtitle, event.artworkUrl)
            AlbumDetailsEvent.AddedToQueue -> Toast.makeText(context, R.string.added_to_queue, Toast.LENGTH_SHORT).show()
        }
    })

    // The early return skips the list and the sheet, so no sheet can open before the first real
    // state arrives.
    if (!state.loaded) {
        RJCircularIndicator(Modifier.fillMaxSize())
        return
    }
    // When there is no playable first track, shuffle and play are both disabled and their clicks
    // do nothing.
    val first = state.firstPlayableTrack
    Box(Modifier.fillMaxSize()) {
        val listState = rememberLazyListState()
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            item {
                // The extra line joins the release year, when present, with the track count and
                // the songs label, separated by " · ". For example, a year of 2019 and 12 tracks
                // give the year, a dot, then 12 and the label. A null year leaves just the count.
                DetailsPageGradientStack(
                    modifier = Modifier.fillMaxWidth(),
                    title = state.title,
                    artworkUrl = state.albumArtwork,
                    colors = state.backgroundColors,
                    subtitle = { RJText(state.subtitle, Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_1_5)) },
                    extraInfo = {
                        RJText(
                            listOfNotNull(state.releaseYear, "${state.trackCount} ${stringResource(R.string.songs)}").joinToString(" · "),
                            Modifier.padding(horizontal = RJAppTheme.dimensions.gridunit_1_5),
                        )
                    },
                )
            }
            item {
                // Shuffle and play both start from the first playable track. The boolean (true for
                // shuffle) and the trigger tell playback which button was used.
                MediaActionsRow(
                    startActions = persistentListOf(
                        MediaAction.Download(state.allTracksDownloaded, viewModel::downloadClicked),
                        MediaAction.More(viewModel::showMoreOptions),
                    ),
                    endActions = persistentListOf(
                        MediaAction.Shuffle({ first?.let { onPlayClick(it.mediaId, true, PlaybackTrigger.ShuffleButton) } }, first != null),
                        MediaAction.Play({ first?.let { onPlayClick(it.mediaId, false, PlaybackTrigger.PlayButton) } }, first != null),
                    ),
                    modifier = Modifier.fillMaxWidth().padding(RJAppTheme.dimensions.gridunit_1_5),
                )
            }
            // Rows are keyed by mediaId, so each mediaId must be unique within the album. Taps on
            // disabled rows are ignored, while their more-options button still works.
            items(state.tracks, key = { it.mediaId }) { track ->
                MediaItemCard(
                    title = track.title,
                    subtitle = track.subtitle,
                    description = null,
                    thumbnailUrl = null,
                    downloaded = track.isDownloaded,
                    explicit = track.isExplicitContent,
                    trackNumber = track.trackNumber,
                    disabled = track.disabled,
                    playbackState = track.playbackState,
                    icon = {
                        RJIconButton(onClick = { onMediaOptionsClick(track) }) {
                            RJIcon(R.drawable.more_icon, stringResource(R.string.more))
                        }
                    },
                    onClick = { if (!track.disabled) onPlayClick(track.mediaId, false, PlaybackTrigger.DirectSelect) },
                )
            }
        }
        // Placed after the list in the Box so it is drawn over the list; it reads listState to
        // react to scrolling.
        DetailsPageAppBar(title = state.title, listState = listState, onBackPressed = onBackClick)
    }

    // With no pending action, nothing more is drawn. Otherwise the sheet stays until the action is
    // consumed.
    val current = action ?: return
    // Dismissing the sheet calls consume. The view model builds each action with a callback that
    // sets its pending action back to null.
    RJModalBottomSheet(onDismissRequest = current::consume, content = { hide ->
        when (current.action) {
            AlbumDetailsSingleActionStates.DisplayAlbumMoreOptionsSheet -> {
                // The options are rebuilt on each composition in this order: add to playlist, save
                // or remove from My Music, add to queue. Share and pin options are appended only
                // when they apply.
                val options = mutableListOf<RJBottomSheetOption<AlbumDetailsMoreOptionAction>>(
                    RJBottomSheetOption(stringResource(R.string.add_to_playlist), AlbumDetailsMoreOptionAction.AddToPlaylist),
                    if (inMyMusic) RJBottomSheetOption(stringResource(R.string.action_remove_from_my_music), AlbumDetailsMoreOptionAction.RemoveFromMyMusic)
                    else RJBottomSheetOption(stringResource(R.string.action_save_to_my_music), AlbumDetailsMoreOptionAction.AddToMyMusic),
                    RJBottomSheetOption(stringResource(R.string.add_to_queue), AlbumDetailsMoreOptionAction.AddToQueue),
                )
                val link = state.shareLink
                // Share needs a link and an image. The image is the artwork, or the thumbnail when
                // there is no artwork, so an album with only a thumbnail can still be shared.
                val photo = state.albumArtwork ?: state.albumThumbnail
                if (link != null && photo != null) {
                    options += RJBottomSheetOption(
                        stringResource(R.string.action_share),
                        AlbumDetailsMoreOptionAction.ShareClicked(
                            ShareAlbumState(state.title, state.subtitle, link, state.albumThumbnail, photo,
                                state.gradientColors.topColorHex, state.gradientColors.bottomColorHex),
                        ),
                    )
                }
                // A pinned album gets an unpin option carrying its pinId, and an unpinned one gets
                // a pin option. NotEligible adds nothing; the view model uses NotEligible for
                // albums not in My Music.
                when (val pin = state.pinStatus) {
                    is PinStatus.Pinned -> options.addUnpinOption(stringResource(R.string.unpin_album), AlbumDetailsMoreOptionAction.UnpinAlbum(pin.pinId))
                    PinStatus.NotPinned -> options.addPinOption(stringResource(R.string.pin_album), AlbumDetailsMoreOptionAction.PinAlbum)
                    PinStatus.NotEligible -> Unit
                }
                // Every selection hides the sheet first. Share goes to the caller with its
                // ready-made state; every other option goes to the view model.
                RJMenuBottomSheetContent(
                    header = RJMenuBottomSheetHeader.Media(state.title, state.subtitle, state.albumThumbnail),
                    options = options.toImmutableList(),
                    onOptionSelected = { selected ->
                        hide()
                        if (selected is AlbumDetailsMoreOptionAction.ShareClicked) onShareClick(selected.state)
                        else viewModel.onMoreOptionSelected(selected)
                    },
                )
            }
            // Only the positive choice removes the downloads; cancel just hides the sheet.
            AlbumDetailsSingleActionStates.DisplayDeleteAlbumDownloadsSheet -> RJConfirmationBottomSheetContent(
                message = stringResource(R.string.remove_downloaded_media_dialog_message),
                positiveText = stringResource(R.string.remove),
                negativeText = stringResource(R.string.cancel),
                onOptionSelected = { selected ->
                    hide()
                    if (selected == ConfirmationBottomSheetActions.PositiveClicked) viewModel.removeDownloads()
                },
                title = stringResource(R.string.remove_all_album_songs_title),
            )
        }
    })
}
