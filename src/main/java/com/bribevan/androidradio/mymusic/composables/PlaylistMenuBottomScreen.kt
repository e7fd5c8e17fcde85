/*
 * Builds the option menu shown in a bottom sheet for one playlist from a
 * PlaylistMenuBottomSheet.MenuOptions value. PlaylistMenuBottomScreen makes a media header from
 * the title and thumbnail, then asks extractOptionsList for the ordered options and hands both to
 * RJMenuBottomSheetContent. Each option wraps a PlaylistMenuBottomSheet.OptionSelected in a
 * PlaylistMenuAction, and a tap reports that value back through onOptionSelected. Which options
 * appear depends only on the flags, nullable values and pin status in MenuOptions.
 */
package com.bribevan.androidradio.mymusic.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.addPinOption
import com.bribevan.core.ui.modal.sheet.addUnpinOption
import com.bribevan.core.utils.android.uri.toUriOrEmpty
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun PlaylistMenuBottomScreen(
    options: PlaylistMenuBottomSheet.MenuOptions,
    onOptionSelected: (PlaylistMenuBottomSheet.OptionSelected) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The header's second argument is passed as null, so this header carries only the playlist
    // title and the thumbnail URI.
    val header = RJMenuBottomSheetHeader.Media(
        options.playlistTitle,
        null,
        options.thumbnail.toUriOrEmpty()
    )
    val items = extractOptionsList(options)
    // The selection lambda unwraps `it.selectedOption`, so callers get the bare OptionSelected
    // value and never see the PlaylistMenuAction wrapper.
    RJMenuBottomSheetContent(
        header = header,
        options = items,
        onOptionSelected = { onOptionSelected(it.selectedOption) },
        modifier = modifier,
    )
}

@Composable
private fun extractOptionsList(options: PlaylistMenuBottomSheet.MenuOptions): ImmutableList<RJBottomSheetOption<PlaylistMenuAction>> {
    return buildList {
        // The status is bound to a name so the Pinned branch can read its pinId through a smart
        // cast.
        when (val status = options.pinStatus) {
            PinStatus.NotEligible -> { /* No option shown when not eligible. */ }
            PinStatus.NotPinned -> {
                addPinOption(
                    title = stringResource(R.string.pin_playlist),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.PinPlaylist(mediaId = options.mediaId)
                    ),
                )
            }
            is PinStatus.Pinned -> {
                addUnpinOption(
                    title = stringResource(R.string.unpin_playlist),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.UnpinPlaylist(pinId = status.pinId)
                    ),
                )
            }
        }
        // Share is the only unconditional entry, so the list is never empty. It copies every
        // display field the share flow needs, including both colors and the artwork.
        add(
            RJBottomSheetOption(
                title = stringResource(R.string.action_share),
                icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_share),
                action = PlaylistMenuAction(
                    selectedOption = PlaylistMenuBottomSheet.OptionSelected.Share(
                        info = PlaylistMenuBottomSheet.ShareInfo(
                            title = options.playlistTitle,
                            shareLink = options.shareLink,
                            thumbnail = options.thumbnail,
                            artwork = options.artwork,
                            topColor = options.topColor,
                            bottomColor = options.bottomColor,
                            mediaId = options.mediaId
                        )
                    )
                )
            )
        )

        // Edit, Delete and Leave carry no payload. The handler has to know which playlist is open
        // from its own state.
        if (options.showEdit) {
            add(
                RJBottomSheetOption(
                    title = stringResource(R.string.action_edit),
                    icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_edit),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.Edit
                    )
                )
            )
        }

        // A null `following` hides this entry entirely. FollowUnfollow carries the current state,
        // not the requested one: true means the user already follows and is choosing to unfollow.
        // The icon is the border star while following and the filled star while not.
        options.following?.let { isFollowing ->
            add(
                RJBottomSheetOption(
                    title = stringResource(
                        if (isFollowing) R.string.unfollow_playlist else R.string.follow_playlist
                    ),
                    icon = RJBottomSheetOptionIcon.Resource(
                        iconRes = if (isFollowing) com.bribevan.core.designsystem.R.drawable.ic_star_border
                        else com.bribevan.core.designsystem.R.drawable.ic_star
                    ),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.FollowUnfollow(
                            mediaId = options.mediaId,
                            following = isFollowing
                        )
                    )
                )
            )
        }

        // A null `downloaded` hides this entry. As with follow, the flag passed on is the current
        // state, so true means the user is asking for removal.
        options.downloaded?.let { isDownloaded ->
            add(
                RJBottomSheetOption(
                    title = stringResource(
                        if (isDownloaded) R.string.action_remove_from_downloads
                        else R.string.action_download
                    ),
                    icon = if (isDownloaded) {
                        RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_delete)
                    } else {
                        // Only the download icon sets Tint.None. Every other icon here leaves the
                        // tint argument at its default.
                        RJBottomSheetOptionIcon.Resource(
                            iconRes = com.bribevan.core.designsystem.R.drawable.ic_download,
                            tint = RJBottomSheetOptionIcon.Tint.None
                        )
                    },
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.DownloadedClicked(
                            mediaId = options.mediaId,
                            downloaded = isDownloaded
                        )
                    )
                )
            )
        }

        if (options.showDelete) {
            add(
                RJBottomSheetOption(
                    title = stringResource(R.string.delete),
                    icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_delete),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.Delete
                    )
                )
            )
        }

        // Leave reuses the same delete icon as Delete and Remove from downloads. The title string
        // is what tells these three apart.
        if (options.showLeave) {
            add(
                RJBottomSheetOption(
                    title = stringResource(R.string.playlist_collaborator_leave),
                    icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_delete),
                    action = PlaylistMenuAction(
                        selectedOption = PlaylistMenuBottomSheet.OptionSelected.Leave
                    )
                )
            )
        }
    }.toImmutableList()
}
