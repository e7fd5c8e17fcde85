/*
 * Renders the share-profile bottom sheet. It builds a copy option and a share option from the
 * share link and hands them, with a profile header made from the name and image URI, to the shared
 * menu sheet. Whichever option the user picks is passed unchanged to onOptionSelected. The option
 * list is remembered, so it is only rebuilt when its inputs change.
 */
package com.bribevan.androidradio.profile.share.ui

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.bribevan.androidradio.R
import com.bribevan.androidradio.profile.share.domain.ShareProfileBottomSheetActions
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader

import kotlinx.collections.immutable.toImmutableList

@Composable
internal fun ShareProfileBottomSheetContent(
    name: String,
    profileImageUri: Uri,
    shareLink: String,
    onOptionSelected: (ShareProfileBottomSheetActions) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The list is keyed on context and link, so a recomposition that only changes the name or
    // image reuses the same options.
    val options = remember(context, shareLink) {
        buildShareProfileOptions(context, shareLink)
    }

    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.Profile(
            name = name,
            thumbnail = profileImageUri
        ),
        options = options.toImmutableList(),
        onOptionSelected = onOptionSelected,
        modifier = modifier
    )
}

/**
 * The order of the adds is the display order, copy first and then share. Both options carry the
 * same link.
 */
private fun buildShareProfileOptions(
    context: Context,
    shareLink: String
): List<RJBottomSheetOption<ShareProfileBottomSheetActions>> = buildList {
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_copy_link),
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_baseline_link_24),
            action = ShareProfileBottomSheetActions.CopyClicked(shareLink)
        )
    )
    add(
        RJBottomSheetOption(
            title = context.getString(R.string.action_share),
            icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_share),
            action = ShareProfileBottomSheetActions.ShareClicked(shareLink)
        )
    )
}
