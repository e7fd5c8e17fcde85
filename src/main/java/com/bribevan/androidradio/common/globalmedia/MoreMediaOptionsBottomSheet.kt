/*
 * Builds the "more options" bottom sheet for a media item. MoreMediaOptionsBottomSheet reads the
 * Context from composition, turns the state into a media header and an ordered option list, and
 * passes both to RJMenuBottomSheetContent, which reports a chosen option's action through
 * onActionSelected. extractMoreOptions decides which options appear, and in what order, from the
 * item type and the state's flags. Each add helper appends zero, one or two options to one shared
 * mutable list, with titles resolved through the Context when the list is built. Nothing is kept
 * between calls: the header and options are rebuilt from whatever state is passed in.
 */
package com.bribevan.androidradio.common.globalmedia

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.ui.modal.sheet.addPinOption
import com.bribevan.core.ui.modal.sheet.addUnpinOption
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import com.bribevan.core.designsystem.R as CoreDesignSystemR

@Composable
internal fun MoreMediaOptionsBottomSheet(
    state: MoreMediaOptionsState,
    onActionSelected: (MoreMediaOptionsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // extractMoreOptions runs again on every recomposition because its result is not remembered
    // here, so titles always come from the current Context.
    val context = LocalContext.current
    Content(
        header = extractHeader(state),
        options = extractMoreOptions(state, context),
        onActionSelected = onActionSelected,
        modifier = modifier,
    )
}

/**
 * The callback is forwarded unchanged as the sheet's option callback, so the sheet's option type
 * must stay MoreMediaOptionsAction.
 */
@Composable
private fun Content(
    header: RJMenuBottomSheetHeader.Media,
    options: ImmutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    onActionSelected: (MoreMediaOptionsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    RJMenuBottomSheetContent(
        header = header,
        options = options,
        onOptionSelected = onActionSelected,
        modifier = modifier,
    )
}

/**
 * Copies only title, subtitle and thumbnail; the header looks the same for every item type.
 */
private fun extractHeader(state: MoreMediaOptionsState): RJMenuBottomSheetHeader.Media {
    return RJMenuBottomSheetHeader.Media(
        title = state.title,
        subtitle = state.subtitle,
        thumbnail = state.thumbnail,
    )
}

/**
 * Within each branch, the call order is the order of entries in the list. For example, an Mp3 with
 * showAddToQueue true, NotPinned, no shareLink, isSynced false and addedToMyMusic true gives six
 * entries: add to queue, pin, add to playlist, go to artist, download, remove from My Music.
 */
private fun extractMoreOptions(
    state: MoreMediaOptionsState,
    context: Context,
): ImmutableList<RJBottomSheetOption<MoreMediaOptionsAction>> {
    val options = mutableListOf<RJBottomSheetOption<MoreMediaOptionsAction>>()
    when (state.type) {
        MediaItemType.Mp3 -> {
            if (state.showAddToQueue) addAddToQueueMenuOption(options, context)
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_song,
                R.string.unpin_song
            )
            // Mp3 always gets the playlist option, keyed by its own mediaId.
            addPlaylistMenuOption(options, context, state.mediaId)
            // The null check lets shareLink be passed as a non-null String; without a link, no
            // share entry is added.
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
            addGotoArtistMenuOption(options, context)
            addDownloadMenuOption(options, context, state.isSynced)
            addMyMusicMenuOption(options, context, state.addedToMyMusic)
        }

        MediaItemType.Album -> {
            if (state.showAddToQueue) addAddToQueueMenuOption(options, context)
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_album,
                R.string.unpin_album
            )
            // Albums key the playlist option by albumId rather than mediaId, and drop the entry
            // entirely when albumId is null.
            if (state.albumId != null) addPlaylistMenuOption(options, context, state.albumId)
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
        }

        // Videos get no add-to-queue or playlist entry, whatever showAddToQueue holds.
        MediaItemType.Video -> {
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_video,
                R.string.unpin_video
            )
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
            addGotoArtistMenuOption(options, context)
            addDownloadMenuOption(options, context, state.isSynced)
            addMyMusicMenuOption(options, context, state.addedToMyMusic)
        }

        MediaItemType.Artist -> {
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_artist,
                R.string.unpin_artist
            )
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
            // A null following leaves this entry out, so an artist may show only pin, share and go
            // to artist.
            addFollowMenuOption(
                options,
                context,
                state.following,
                R.string.follow_artist,
                R.string.unfollow_artist,
            )
            addGotoArtistMenuOption(options, context)
        }

        MediaItemType.Playlist -> {
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_playlist,
                R.string.unpin_playlist,
            )
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
            addFollowMenuOption(
                options,
                context,
                state.following,
                R.string.follow_playlist,
                R.string.unfollow_playlist,
            )
            // Playlists end with two entries, play and shuffle, both always present.
            addPlayPlaylistMenuOptions(options, context)
        }

        // Shows ignore pinStatus. With no shareLink, the list comes back empty and the sheet has
        // only its header.
        MediaItemType.Show -> {
            if (state.shareLink != null) addShareMenuOption(options, context, state.shareLink)
        }

        MediaItemType.Podcast -> {
            addMenuPinOption(
                options,
                context,
                state.pinStatus,
                R.string.pin_podcast,
                R.string.unpin_podcast,
            )
            if (state.shareLink != null) {
                addShareMenuOption(options, context, state.shareLink)
            }

            // The go-to-show entry carries podcastShowPermLink, so the handler receives the link
            // itself and does not look it up.
            if (state.podcastShowPermLink != null) {
                addGoToShow(options, context, state.podcastShowPermLink)
            }
            addDownloadMenuOption(options, context, state.isSynced)
            addMyMusicMenuOption(options, context, state.addedToMyMusic)
        }
    }
    // The mutable builder list is copied into a kotlinx ImmutableList, a type the Compose compiler
    // treats as stable for the options parameter.
    return options.toImmutableList()
}

/**
 * This is an expression body whose value the caller ignores. NotPinned and NotEligible are matched
 * as single values, while Pinned is matched by type so its pinId can be read.
 */
private fun addMenuPinOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    pinStatus: PinStatus,
    pinActionTextRes: Int,
    unpinActionTextRes: Int,
) = when (pinStatus) {
    // Pin and unpin titles come from the caller's resource ids, which lets one helper serve songs,
    // albums, videos, artists, playlists and podcasts.
    PinStatus.NotPinned -> list.addPinOption(
        title = context.getString(pinActionTextRes),
        action = MoreMediaOptionsAction.PinItem,
    )

    is PinStatus.Pinned -> list.addUnpinOption(
        title = context.getString(unpinActionTextRes),
        action = MoreMediaOptionsAction.UnpinItem(pinStatus.pinId),
    )

    // Items that cannot be pinned get no entry at all, rather than a disabled one.
    PinStatus.NotEligible -> Unit
}

/**
 * Callers add this only when showAddToQueue is set. The helper itself checks nothing.
 */
private fun addAddToQueueMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context
) {
    val option = RJBottomSheetOption<MoreMediaOptionsAction>(
        title = context.getString(R.string.add_to_queue),
        action = MoreMediaOptionsAction.AddToQueue,
        icon = RJBottomSheetOptionIcon.Resource(CoreDesignSystemR.drawable.ic_add_to_queue)
    )
    list.add(option)
}

/**
 * mediaId goes into the action so the handler knows which item to add. For albums, callers pass
 * albumId instead.
 */
private fun addPlaylistMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    mediaId: String
) {
    val option = RJBottomSheetOption<MoreMediaOptionsAction>(
        title = context.getString(R.string.add_to_playlist),
        action = MoreMediaOptionsAction.AddToPlaylist(mediaId),
        icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_add_to_playlist)
    )
    list.add(option)
}

private fun addShareMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    shareLink: String,
) {
    val option = RJBottomSheetOption<MoreMediaOptionsAction>(
        title = context.getString(R.string.action_share),
        action = MoreMediaOptionsAction.Share(shareLink),
        icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_share)
    )
    list.add(option)
}

private fun addGotoArtistMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
) {
    val option = RJBottomSheetOption<MoreMediaOptionsAction>(
        title = context.getString(R.string.action_go_to_artist),
        action = MoreMediaOptionsAction.GoToArtist,
        icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_artist)
    )
    list.add(option)
}

/**
 * Always adds exactly one entry. A synced item gets remove-from-downloads with the delete icon;
 * any other item gets download.
 */
private fun addDownloadMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    isSynced: Boolean,
) {
    val option = if (isSynced) {
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.action_remove_from_downloads),
            action = MoreMediaOptionsAction.RemoveFromDownload,
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_delete)
        )
    } else {
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.action_download),
            action = MoreMediaOptionsAction.Download,
            icon = RJBottomSheetOptionIcon.Resource(CoreDesignSystemR.drawable.ic_download)
        )
    }
    list.add(option)
}

/**
 * Always adds exactly one entry. Items already in My Music get a remove action with the delete
 * icon; the rest get a save action with the add icon.
 */
private fun addMyMusicMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    addedToMyMusic: Boolean,
) {
    val option = if (addedToMyMusic) {
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.action_remove_from_my_music),
            action = MoreMediaOptionsAction.RemoveFromMyMusic,
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_delete)
        )
    } else {
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.action_save_to_my_music),
            action = MoreMediaOptionsAction.AddToMyMusic,
            icon = RJBottomSheetOptionIcon.Resource(CoreDesignSystemR.drawable.ic_add_circle)
        )
    }
    list.add(option)
}

/**
 * following is three-valued: true adds an unfollow entry with ic_star_border, false adds a follow
 * entry with ic_star, and null adds nothing. The text resource ids come from the caller for each
 * item type.
 */
private fun addFollowMenuOption(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    following: Boolean?,
    followActionTextRes: Int,
    unfollowActionTextRes: Int,
) {
    val option = when (following) {
        true -> {
            RJBottomSheetOption<MoreMediaOptionsAction>(
                title = context.getString(unfollowActionTextRes),
                action = MoreMediaOptionsAction.UnfollowItem,
                icon = RJBottomSheetOptionIcon.Resource(CoreDesignSystemR.drawable.ic_star_border),
            )
        }

        false -> {
            RJBottomSheetOption<MoreMediaOptionsAction>(
                title = context.getString(followActionTextRes),
                action = MoreMediaOptionsAction.FollowItem,
                icon = RJBottomSheetOptionIcon.Resource(CoreDesignSystemR.drawable.ic_star)
            )
        }

        null -> {
            null
        }
    }
    // let runs list.add only for a non-null option, so the null case leaves the list untouched.
    option?.let(list::add)
}

/**
 * Adds play before shuffle, so play is listed first.
 */
private fun addPlayPlaylistMenuOptions(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context
) {
    list.add(
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.play_playlist),
            action = MoreMediaOptionsAction.PlayPlaylist,
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_play)
        )
    )
    list.add(
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.shuffle_playlist),
            action = MoreMediaOptionsAction.ShufflePlaylist,
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_shuffle)
        )
    )
}

/**
 * The go-to-show entry reuses the ic_artist icon, the same icon used by go to artist.
 */
private fun addGoToShow(
    list: MutableList<RJBottomSheetOption<MoreMediaOptionsAction>>,
    context: Context,
    link: String
) {
    list.add(
        RJBottomSheetOption<MoreMediaOptionsAction>(
            title = context.getString(R.string.action_go_to_show),
            action = MoreMediaOptionsAction.GoToShow(link = link),
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_artist)
        )
    )
}
