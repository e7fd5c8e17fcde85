/*
 * Builds the "more actions" bottom sheet for a single global media item by turning a
 * GlobalMediaItemUiState into a media header and a list of options, then passing both to the
 * shared RJMenuBottomSheetContent. The public composable only resolves the Context, and all option
 * building happens in plain functions that append to one mutable list. The item type chooses which
 * add helpers run and in what order, and that order is the order shown in the sheet. Each option
 * carries a GlobalMediaItemMoreActions value, which is handed back unchanged through
 * onOptionSelected when the user taps it.
 */
package com.bribevan.androidradio.common.globalmedia

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bribevan.androidradio.R
import com.bribevan.androidradio.adapters.GlobalMediaItemViewHolder
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * Entry point for callers; it holds no state of its own, so the header and option list are rebuilt
 * from state on every recomposition.
 */
@Composable
fun GlobalMediaItemBottomSheet(
    state: GlobalMediaItemUiState,
    onOptionSelected: (GlobalMediaItemMoreActions) -> Unit,
    modifier: Modifier = Modifier
) {
    // The Context is needed only to resolve the localized option labels in extractMoreOptions.
    val context = LocalContext.current

    GlobalMediaItemBottomSheetContent(
        header = extractHeader(state),
        moreOptions = extractMoreOptions(state, context),
        onOptionSelected = onOptionSelected,
        modifier = modifier
    )
}

/**
 * Thin adapter that keeps the shared sheet's parameter names apart from the caller-facing API.
 */
@Composable
private fun GlobalMediaItemBottomSheetContent(
    header: RJMenuBottomSheetHeader.Media,
    moreOptions: ImmutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    onOptionSelected: (GlobalMediaItemMoreActions) -> Unit,
    modifier: Modifier = Modifier,
) {
    RJMenuBottomSheetContent(
        header = header,
        options = moreOptions,
        onItemSelected = onOptionSelected,
        modifier = modifier
    )
}

/**
 * Copies title and subtitle straight across and uses the state's thumbnail as the header image.
 */
private fun extractHeader(state: GlobalMediaItemUiState): RJMenuBottomSheetHeader.Media {
    return RJMenuBottomSheetHeader.Media(
        title = state.title,
        subtitle = state.subtitle,
        imageUrl = state.thumbnail,
    )
}

/**
 * Each branch appends options in a fixed order; for example, an Mp3 with no shareLink gives Add to
 * playlist, Go to artist, Download and Save to my music, which is four options.
 */
private fun extractMoreOptions(
    state: GlobalMediaItemUiState,
    context: Context
): ImmutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>> {

    val menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>> = mutableListOf()
    when (state.type) {
        // Artist and Playlist add nothing, so those types get a sheet with a header and an empty
        // option list.
        GlobalMediaItemViewHolder.Companion.MediaItemType.Artist -> {

        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Mp3 -> {
            // For Mp3 the playlist action always targets mediaId, while Album uses albumId and
            // drops the option when albumId is null.
            addPlaylistMenuOption(menuOptions, context, state.mediaId)
            // Share is added only when shareLink is non-null, and the same guard appears in every
            // branch that offers sharing.
            state.shareLink?.let { addShareMenuOption(menuOptions, context, it) }
            addGotoArtistMenuOption(menuOptions, context)
            addDownloadMenuOption(menuOptions, context, state.isSynced, state.loggedIn)
            addMyMusicMenuOption(menuOptions, context, state.addedToMyMusic, state.loggedIn)
        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Playlist -> {

        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Album -> {
            state.albumId?.let { addPlaylistMenuOption(menuOptions, context, it) }
            state.shareLink?.let { addShareMenuOption(menuOptions, context, it) }
        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Podcast -> {
            state.shareLink?.let { addShareMenuOption(menuOptions, context, it) }
            // Go to show is offered only when the podcast has a show link, which becomes the
            // action's payload.
            state.podcastShowPermLink?.let { addGoToShow(menuOptions, context, it) }
            addDownloadMenuOption(menuOptions, context, state.isSynced, state.loggedIn)
            addMyMusicMenuOption(menuOptions, context, state.addedToMyMusic, state.loggedIn)
        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Show -> {
            state.shareLink?.let { addShareMenuOption(menuOptions, context, it) }
        }

        GlobalMediaItemViewHolder.Companion.MediaItemType.Video -> {
            state.shareLink?.let { addShareMenuOption(menuOptions, context, link = it) }
            addGotoArtistMenuOption(menuOptions, context)
            addDownloadMenuOption(menuOptions, context, state.isSynced, state.loggedIn)
            addMyMusicMenuOption(menuOptions, context, state.addedToMyMusic, state.loggedIn)
        }
    }
    // The result is converted to an ImmutableList so the shared sheet gets a read-only list.
    return menuOptions.toImmutableList()
}

/**
 * Adds an AddToPlaylist action that carries the given id.
 */
private fun addPlaylistMenuOption(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context,
    mediaId: String
) {
    val option = RJBottomSheetOption(
        label = context.getString(R.string.add_to_playlist),
        data = GlobalMediaItemMoreActions.AddToPlaylist(mediaId),
        icon = RJBottomSheetOptionIcon.Resource(
            res = R.drawable.ic_add_to_playlist
        )
    )
    menuOptions.add(option)
}

private fun addShareMenuOption(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context,
    link: String
) {
    val option = RJBottomSheetOption(
        label = context.getString(R.string.action_share),
        data = GlobalMediaItemMoreActions.Share(link),
        icon = RJBottomSheetOptionIcon.Resource(
            res = R.drawable.ic_share
        )
    )
    menuOptions.add(option)
}

private fun addGotoArtistMenuOption(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context
) {
    val option = RJBottomSheetOption(
        label = context.getString(R.string.action_go_to_artist),
        data = GlobalMediaItemMoreActions.GoToArtist,
        icon = RJBottomSheetOptionIcon.Resource(
            res = R.drawable.ic_artist
        )
    )
    menuOptions.add(option)
}

private fun addDownloadMenuOption(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context,
    isSynced: Boolean,
    loggedIn: Boolean,
) {
    // The remove variant appears only when the item is both synced and the user is logged in; a
    // synced item with loggedIn false still shows Download.
    val download = if (isSynced && loggedIn) {
        RJBottomSheetOption(
            label = context.getString(R.string.action_remove_from_downloads),
            data = GlobalMediaItemMoreActions.RemoveFromDownload,
            icon = RJBottomSheetOptionIcon.Resource(
                res = com.bribevan.core.designsystem.R.drawable.ic_downloaded,
                false
            )
        )
    } else {
        // Every other combination falls back to the plain Download action and icon.
        RJBottomSheetOption(
            label = context.getString(R.string.action_download),
            data = GlobalMediaItemMoreActions.Download,
            icon = RJBottomSheetOptionIcon.Resource(
                res = com.bribevan.core.designsystem.R.drawable.ic_download
            )
        )
    }
    menuOptions.add(download)
}

private fun addMyMusicMenuOption(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context,
    addedToMyMusic: Boolean,
    loggedIn: Boolean,
) {
    // The same rule applies here: an item already added to my music but viewed while logged out
    // shows Save to my music, not Remove.
    val myMusic = if (addedToMyMusic && loggedIn) {
        RJBottomSheetOption(
            label = context.getString(R.string.action_remove_from_my_music),
            data = GlobalMediaItemMoreActions.RemoveFromMyMusic,
            icon = RJBottomSheetOptionIcon.Resource(
                res = R.drawable.ic_delete
            )
        )
    } else {
        RJBottomSheetOption(
            label = context.getString(R.string.action_save_to_my_music),
            data = GlobalMediaItemMoreActions.AddToMyMusic,
            icon = RJBottomSheetOptionIcon.Resource(
                res = R.drawable.ic_add_circle
            )
        )
    }
    menuOptions.add(myMusic)
}

/**
 * Adds a GoToShow action that carries the show link and reuses the artist icon.
 */
private fun addGoToShow(
    menuOptions: MutableList<RJBottomSheetOption<GlobalMediaItemMoreActions>>,
    context: Context,
    link: String
) {
    val option = RJBottomSheetOption(
        label = context.getString(R.string.action_go_to_show),
        data = GlobalMediaItemMoreActions.GoToShow(link),
        icon = RJBottomSheetOptionIcon.Resource(
            res = R.drawable.ic_artist
        )
    )
    menuOptions.add(option)
}
