/*
 * Builds the option list for a media "more options" bottom sheet from a MediaMoreOptions and hands
 * it, with a header, to RJMenuBottomSheetContent. Options are appended in a fixed order, and each
 * one appears only when its flag is set or its nullable value is present. Each private helper
 * appends one RJBottomSheetOption that carries a MediaMoreActions value. When the user picks that
 * option, the value goes back unchanged through onOptionSelected. Pin and unpin titles are
 * resolved with stringResource inside the composable, while every other title comes from
 * Context.getString.
 */
package com.bribevan.androidradio.common.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.extensions.pinTitleRes
import com.bribevan.androidradio.common.extensions.unpinTitleRes
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.addPinOption
import com.bribevan.core.ui.modal.sheet.addUnpinOption
import kotlinx.collections.immutable.toImmutableList
import com.bribevan.core.designsystem.R as DesignSystemR

@Composable
fun MediaOptionsBottomSheetContent(
    mediaOptions: MediaMoreOptions,
    onOptionSelected: (MediaMoreActions) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read once here because the list helpers are plain functions and cannot read
    // LocalContext themselves.
    val context = LocalContext.current
    // The order of the blocks in this buildList is the order shown in the sheet, so moving a block
    // reorders the menu. buildList is inline, which is what allows the stringResource calls below.
    val bottomSheetOptions = buildList {
        if (mediaOptions.showAddToQueue) {
            addAddToQueueOption(context)
        }
        // Pin options need a non-null pinnableItemType. A NotPinned status adds a pin option and a
        // Pinned status adds an unpin option. Any other PinStatus adds nothing.
        mediaOptions.pinnableItemType?.let { pinnableItemType ->
            when (mediaOptions.pinStatus) {
                is PinStatus.NotPinned -> {
                    addPinOption(
                        title = stringResource(id = pinnableItemType.pinTitleRes()),
                        action = MediaMoreActions.PinClicked(pinnableItemType),
                    )
                }

                is PinStatus.Pinned -> {
                    // pinStatus is smart-cast to Pinned here, which is what makes pinId readable
                    // for the unpin action.
                    addUnpinOption(
                        title = stringResource(id = pinnableItemType.unpinTitleRes()),
                        action = MediaMoreActions.UnpinClicked(mediaOptions.pinStatus.pinId),
                    )
                }

                else -> Unit
            }
        }
        if (mediaOptions.showAddToPlaylist) {
            addToPlaylistOption(context)
        }
        // Only null hides the share option; an empty link still shows it.
        mediaOptions.shareLink?.let { link ->
            addShareOption(context, link)
        }
        if (mediaOptions.showRemoveFromPlaylist) {
            addRemoveFromPlaylistOption(context)
        }
        // Both conditions must hold: artist must be non-null and showGotoArtist must be true.
        mediaOptions.artist?.let { artist ->
            if (mediaOptions.showGotoArtist) {
                addGotoArtistOption(context, artist)
            }
        }
        // Null and empty both hide this option. The check also smart-casts the link to a non-null
        // String for the helper.
        if (!mediaOptions.podcastShowPermLink.isNullOrEmpty()) {
            addGotoPodcastShowOption(context, mediaOptions.podcastShowPermLink)
        }
        // Label and icon follow isSynced, but the action is always DownloadClicked, so the handler
        // must check the sync state itself.
        if (mediaOptions.showDownload) {
            addDownloadOption(mediaOptions.isSynced, context)
        }
        if (mediaOptions.showAddToMyMusic) {
            addMyMusicOption(mediaOptions.isAddedToMyMusic, context)
        }
    }

    // The list is converted to an immutable list because RJMenuBottomSheetContent takes that type.
    RJMenuBottomSheetContent(
        header = mediaOptions.headerInfo.toBottomSheetHeader(),
        options = bottomSheetOptions.toImmutableList(),
        onOptionSelected = onOptionSelected,
        modifier = modifier,
    )
}

/**
 * Artist-style profiles map title to name and drop the subtitle. Media headers keep title,
 * subtitle and thumbnail.
 */
@Composable
private fun MediaMoreHeader.toBottomSheetHeader(): RJMenuBottomSheetHeader = when (this) {
    is MediaMoreHeader.Media -> RJMenuBottomSheetHeader.Media(
        title = title,
        subtitle = subtitle,
        thumbnail = thumbnail,
    )

    is MediaMoreHeader.Profile -> RJMenuBottomSheetHeader.Profile(
        name = title,
        thumbnail = thumbnail,
    )
}

/**
 * Adds the queue entry, using the design-system icon rather than an app icon.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addAddToQueueOption(context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.add_to_queue),
            action = MediaMoreActions.AddToQueueClicked,
            icon = RJBottomSheetOptionIcon.Resource(iconRes = DesignSystemR.drawable.ic_add_to_queue),
        ),
    )
}

/**
 * The action object takes no arguments; the receiving screen supplies the item's ID.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addToPlaylistOption(context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.add_to_playlist),
            action = MediaMoreActions.AddToPlaylistClicked,
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_add_to_playlist),
        ),
    )
}

/**
 * The link is carried inside the action so the handler does not have to look it up again.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addShareOption(context: Context, link: String) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_share),
            action = MediaMoreActions.ShareLinkClicked(link = link),
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_share),
        ),
    )
}

private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addRemoveFromPlaylistOption(context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_remove_from_playlist),
            action = MediaMoreActions.RemoveClicked,
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_delete),
        ),
    )
}

/**
 * The artist string travels in the action; the menu itself looks nothing up.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addGotoArtistOption(context: Context, artist: String) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_go_to_artist),
            action = MediaMoreActions.GotoArtistClicked(artist = artist),
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_artist),
        ),
    )
}

/**
 * This reuses the artist icon, and the permalink travels in the action.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addGotoPodcastShowOption(context: Context, link: String) {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_go_to_show),
            action = MediaMoreActions.GotoPodcastClicked(link = link),
            icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_artist),
        ),
    )
}

/**
 * With isSynced = true the title reads "remove from downloads" and the icon is the delete icon
 * with default tint. With false it shows the download icon with Tint.None, the only untinted icon
 * in this menu.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addDownloadOption(isSynced: Boolean, context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(if (isSynced) R.string.action_remove_from_downloads else R.string.action_download),
            action = MediaMoreActions.DownloadClicked,
            icon = if (isSynced) {
                RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_delete)
            } else {
                RJBottomSheetOptionIcon.Resource(
                    iconRes = DesignSystemR.drawable.ic_download,
                    tint = RJBottomSheetOptionIcon.Tint.None,
                )
            },
        ),
    )
}

/**
 * With isAddedToMyMusic = true this shows a remove label and the delete icon. Otherwise it shows a
 * save label and the add-circle icon. Either way the action is AddToMyMusicClicked.
 */
private fun MutableList<RJBottomSheetOption<MediaMoreActions>>.addMyMusicOption(isAddedToMyMusic: Boolean, context: Context) {
    add(
        RJBottomSheetOption(
            title = context.getString(if (isAddedToMyMusic) R.string.action_remove_from_my_music else R.string.action_save_to_my_music),
            action = MediaMoreActions.AddToMyMusicClicked,
            icon = RJBottomSheetOptionIcon.Resource(
                iconRes = if (isAddedToMyMusic) R.drawable.ic_delete else DesignSystemR.drawable.ic_add_circle,
            ),
        ),
    )
}
