/*
 * Renders an artist's more-options bottom sheet. A composable turns an ArtistMoreOptions model
 * into an ordered, immutable list of menu options and passes it, with a profile header built from
 * the artist's name and thumbnail, to the shared menu sheet. One builder function creates that
 * list by calling private extension helpers on a mutable list builder, and each helper appends at
 * most one option. Each option pairs a localized title and an icon with an
 * ArtistMoreOptionsAction, and selections are forwarded unchanged through onOptionSelected.
 */
package com.bribevan.androidradio.artist.ui.compose

import android.content.res.Resources

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalResources

import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.models.PinStatus
import com.bribevan.core.ui.modal.sheet.addPinOption
import com.bribevan.core.ui.modal.sheet.addUnpinOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.utils.android.uri.orEmpty

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
internal fun ArtistMoreOptionsBottomSheetContent(
    artistMoreOptions: ArtistMoreOptions,
    onOptionSelected: (ArtistMoreOptionsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val resources = LocalResources.current
    val configuration = LocalConfiguration.current
    // Keyed on the configuration as well as the model, so the titles are read from resources again
    // after a locale or other configuration change; resources itself is not a key.
    val options = remember(artistMoreOptions, configuration) {
        buildArtistMoreOptions(artistMoreOptions, resources)
    }
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.Profile(
            name = artistMoreOptions.name,
            thumbnail = artistMoreOptions.thumbnail,
        ),
        options = options,
        onOptionSelected = onOptionSelected,
        modifier = modifier,
    )
}

/**
 * The order is fixed: pin or unpin, share, follow, suggest less, shuffle songs, shuffle videos,
 * view info. Suggest less and view info are always added. For example, a NotEligible artist with
 * only showShare set yields share, suggest less, view info.
 */
private fun buildArtistMoreOptions(
    artistMoreOptions: ArtistMoreOptions,
    resources: Resources,
): ImmutableList<RJBottomSheetOption<ArtistMoreOptionsAction>> =
    persistentListOf<RJBottomSheetOption<ArtistMoreOptionsAction>>().builder().apply {
    addPinStatusOption(
        pinStatus = artistMoreOptions.pinStatus,
        resources = resources,
    )
    
    if (artistMoreOptions.showShare) {
        addShareOption(resources)
    }
    
    if (artistMoreOptions.showFollow) {
        addFollowOption(
            isFollowing = artistMoreOptions.isFollowing,
            resources = resources,
        )
    }
    
    addSuggestLessOption(
        isSuggestedLess = artistMoreOptions.isSuggestedLess,
        resources = resources,
    )
    
    if (artistMoreOptions.showShuffleSongs) {
        addShuffleSongs(resources)
    }
    
    if (artistMoreOptions.showShuffleVideos) {
        addShuffleVideos(resources)
    }
    
    addViewInfoOption(resources)
}.build()

/**
 * Adds an unpin option for a pinned artist and a pin option for an unpinned one, using the shared
 * helpers from the core sheet package. It adds nothing when the artist is not eligible.
 */
private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addPinStatusOption(
    pinStatus: PinStatus,
    resources: Resources,
) {
    when (pinStatus) {
        is PinStatus.Pinned -> {
            // The status's pin id travels inside the action, so the receiver gets the pin to
            // remove.
            addUnpinOption(
                title = resources.getString(R.string.unpin_artist),
                action = ArtistMoreOptionsAction.UnpinArtistClicked(pinStatus.pinId),
            )
        }
        PinStatus.NotPinned -> {
            addPinOption(
                title = resources.getString(R.string.pin_artist),
                action = ArtistMoreOptionsAction.PinArtistClicked,
            )
        }
        PinStatus.NotEligible -> {
            // Nothing
        }
    }
}

private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addShareOption(resources: Resources) {
    add(
        RJBottomSheetOption(
            title = resources.getString(R.string.action_share),
            action = ArtistMoreOptionsAction.ShareClicked,
            icon = RJBottomSheetOptionIcon.Resource(com.bribevan.androidradio.R.drawable.ic_share),
        ),
    )
}


/**
 * The title and icon change with isFollowing (a filled star when following, an outlined star
 * otherwise). The action is FollowClicked either way, so the receiver must choose between follow
 * and unfollow from its own state.
 */
private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addFollowOption(
    isFollowing: Boolean,
    resources: Resources,
) {
    add(
        RJBottomSheetOption(
            title = if (isFollowing) {
                resources.getString(R.string.unfollow_artist)
            } else {
                resources.getString(R.string.follow_artist)
            },
            action = ArtistMoreOptionsAction.FollowClicked,
            icon = RJBottomSheetOptionIcon.Resource(
                if (isFollowing) com.bribevan.core.designsystem.R.drawable.ic_star else com.bribevan.core.designsystem.R.drawable.ic_star_border,
            ),
        ),
    )
}

/**
 * Same toggle pattern: if the artist is already suggested less, the undo title and a
 * primary-tinted undo icon are shown; otherwise the suggest-less title with the default tint.
 * SuggestLessClicked is emitted in both states.
 */
private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addSuggestLessOption(
    isSuggestedLess: Boolean,
    resources: Resources,
) {
    add(
        RJBottomSheetOption(
            title =
            if (isSuggestedLess)
                resources.getString(com.bribevan.core.designsystem.R.string.core_designsystem_undo_suggest_less)
            else
                resources.getString(com.bribevan.core.designsystem.R.string.core_designsystem_suggest_less),
            action = ArtistMoreOptionsAction.SuggestLessClicked,
            icon =
                if (isSuggestedLess)
                    RJBottomSheetOptionIcon.Resource(com.bribevan.core.designsystem.R.drawable.core_designsystem_ic_undo_suggest_less, tint = RJBottomSheetOptionIcon.Tint.Primary)
                else
                    RJBottomSheetOptionIcon.Resource(com.bribevan.core.designsystem.R.drawable.core_designsystem_ic_suggest_less, tint = RJBottomSheetOptionIcon.Tint.Default),
        ),
    )
}

private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addShuffleSongs(resources: Resources) {
    add(
        RJBottomSheetOption(
            title = resources.getString(R.string.shuffle_songs),
            action = ArtistMoreOptionsAction.ShuffleSongsClicked,
            icon = RJBottomSheetOptionIcon.Resource(com.bribevan.androidradio.R.drawable.ic_shuffle),
        ),
    )
}

/**
 * Shares the shuffle icon with the songs option and differs only in its title and action.
 */
private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addShuffleVideos(resources: Resources) {
    add(
        RJBottomSheetOption(
            title = resources.getString(R.string.shuffle_videos),
            action = ArtistMoreOptionsAction.ShuffleVideosClicked,
            icon = RJBottomSheetOptionIcon.Resource(com.bribevan.androidradio.R.drawable.ic_shuffle),
        ),
    )
}

/**
 * Appended last and unconditionally, so view info always ends the menu.
 */
private fun MutableList<RJBottomSheetOption<ArtistMoreOptionsAction>>.addViewInfoOption(resources: Resources) {
    add(
        RJBottomSheetOption(
            title = resources.getString(R.string.action_view_info),
            action = ArtistMoreOptionsAction.ViewInfoClicked,
            icon = RJBottomSheetOptionIcon.Resource(com.bribevan.core.designsystem.R.drawable.ic_info),
        ),
    )
}
