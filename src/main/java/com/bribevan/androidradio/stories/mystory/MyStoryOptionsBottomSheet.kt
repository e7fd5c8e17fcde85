/*
 * Shows a menu bottom sheet for a Dubsmash story, headed by its display name and thumbnail, and
 * passes the chosen action back to the caller. The option list is built by an extension that adds
 * some entries only under conditions. Instagram sharing appears only when that app is installed;
 * download and remove are always added; copying the link and the more-options entry appear only
 * when the story has a share link. Each option pairs a localized title and an icon with a
 * MyStoryOptionsAction.
 */
package com.bribevan.androidradio.stories.mystory

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.bribevan.androidradio.R
import com.bribevan.androidradio.stories.Story
import com.bribevan.core.designsystem.R as DesignSystemR
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.utils.android.context.isPackageInstalled

import kotlinx.collections.immutable.toImmutableList

@Composable
fun MyStoryOptionsBottomSheet(
    story: Story.Dubsmash,
    onOptionSelected: (MyStoryOptionsAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Remembered per story and context, so the package lookup and string loads rerun only when
    // either one changes, not on every recomposition.
    val options = remember(story, context) { story.extractOptions(context) }
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.Media(
            title = story.displayName ?: "",
            subtitle = null,
            thumbnail = story.thumbnailUri,
        ),
        options = options.toImmutableList(),
        onOptionSelected = onOptionSelected,
        modifier = modifier,
    )
}

/**
 * The order of adds is the display order: with Instagram installed and a share link present the
 * sheet lists five entries, and with neither it lists only download and remove.
 */
private fun Story.Dubsmash.extractOptions(context: Context): List<RJBottomSheetOption<MyStoryOptionsAction>> {
    return buildList {
        // Asks the package manager for the Instagram package; unlike the other entries, this icon
        // is explicitly left untinted, while the rest use the default tint of Resource.
        if(context.isPackageInstalled("com.instagram.android"))
            add(
                RJBottomSheetOption(
                    title = context.getString(R.string.instagram_story),
                    action = MyStoryOptionsAction.ShareToInstagramClicked(video = mediaUri),
                    icon = RJBottomSheetOptionIcon.Resource(
                        iconRes = R.drawable.ic_instagram,
                        tint = RJBottomSheetOptionIcon.Tint.None
                    )
                )
            )
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.action_download),
                action = MyStoryOptionsAction.DownloadStoryClicked(video = mediaUri),
                icon = RJBottomSheetOptionIcon.Resource(iconRes = DesignSystemR.drawable.ic_download)
            )
        )
        add(
            RJBottomSheetOption(
                title = context.getString(R.string.remove),
                action = MyStoryOptionsAction.RemoveStoryClicked(story = this@extractOptions),
                icon = RJBottomSheetOptionIcon.Resource(iconRes = DesignSystemR.drawable.core_designsystem_ic_remove)
            )
        )
        // shareLink is nullable; this check smart-casts it, so both link actions receive a
        // non-null String.
        if(shareLink != null) {
            add(
                RJBottomSheetOption(
                    title = context.getString(R.string.action_copy_link),
                    action = MyStoryOptionsAction.CopyLinkClicked(shareLink = shareLink),
                    icon = RJBottomSheetOptionIcon.Resource(iconRes = R.drawable.ic_baseline_link_24)
                )
            )
            add(
                RJBottomSheetOption(
                    title = context.getString(R.string.action_more),
                    action = MyStoryOptionsAction.MoreOptionsClicked(shareLink = shareLink),
                    icon = RJBottomSheetOptionIcon.Resource(iconRes = DesignSystemR.drawable.ic_more_horizontal)
                )
            )
        }
    }
}
