/*
 * Builds the menu content of a bottom sheet for one queued track: a media header showing artwork,
 * title and subtitle, plus one or two options chosen by the queue section. The section sets the
 * wording of the remove option and whether a second hide option is added, which happens only for
 * Suggested. A chosen option's action is mapped back to the caller's onRemoveClick or onHideClick.
 * Three previews render the sheet once per section, with no artwork and no-op callbacks.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.viewmodel.QueueSection
import com.bribevan.core.designsystem.R as rjcDesignSystemR
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import kotlinx.collections.immutable.persistentListOf

@Composable
fun RemoveFromQueueBottomSheet(
    albumArtUri: Uri?,
    title: String,
    subtitle: String,
    section: QueueSection,
    onRemoveClick: () -> Unit,
    onHideClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Suggested reuses the up-next removal wording, so only Queue gets its own label.
    val removeLabel = stringResource(
        when (section) {
            QueueSection.Queue -> R.string.remove_from_queue
            QueueSection.UpNext -> R.string.remove_from_up_next
            QueueSection.Suggested -> R.string.remove_from_up_next
        },
    )
    // Queue and UpNext give a one-option list, and Suggested gives two with remove first and hide
    // second; the menu shows options in this list order.
    val options = when (section) {
        QueueSection.Queue, QueueSection.UpNext -> {
            persistentListOf<RJBottomSheetOption<RemoveFromQueueMenuAction>>(
                RJBottomSheetOption(
                    title = removeLabel,
                    action = RemoveFromQueueAction,
                    icon = RJBottomSheetOptionIcon.Resource(rjcDesignSystemR.drawable.core_designsystem_ic_remove),
                ),
            )
        }
        QueueSection.Suggested -> {
            // Resolved only in this branch, so the hide label is looked up only for the Suggested
            // section.
            val hideLabel = stringResource(R.string.hide_from_suggested)
            persistentListOf<RJBottomSheetOption<RemoveFromQueueMenuAction>>(
                RJBottomSheetOption(
                    title = removeLabel,
                    action = RemoveFromQueueAction,
                    icon = RJBottomSheetOptionIcon.Resource(rjcDesignSystemR.drawable.core_designsystem_ic_remove),
                ),
                RJBottomSheetOption(
                    title = hideLabel,
                    action = HideFromSuggestedAction,
                    icon = RJBottomSheetOptionIcon.Resource(rjcDesignSystemR.drawable.core_designsystem_ic_remove),
                ),
            )
        }
    }
    // The selection handler is remembered with both callbacks as keys, so it is rebuilt only when
    // the caller passes new lambdas; each action type calls exactly one callback.
    RJMenuBottomSheetContent(
        header = RJMenuBottomSheetHeader.Media(
            title = title,
            subtitle = subtitle,
            thumbnail = albumArtUri,
        ),
        options = options,
        onOptionSelected = remember(onRemoveClick, onHideClick) {
            { action: RemoveFromQueueMenuAction ->
                when (action) {
                    is RemoveFromQueueAction -> onRemoveClick()
                    is HideFromSuggestedAction -> onHideClick()
                }
            }
        },
        modifier = modifier,
    )
}

/**
 * Previews pass a null artwork Uri and empty callbacks; this one shows the single remove option
 * under the queue label.
 */
@Preview
@Composable
private fun RemoveFromQueueBottomSheetQueuePreview() = RJPreviewAppTheme {
    RemoveFromQueueBottomSheet(
        albumArtUri = null,
        title = "Sample Artist",
        subtitle = "Sample Track",
        section = QueueSection.Queue,
        onRemoveClick = {},
        onHideClick = {},
    )
}

/**
 * Same single remove option as the Queue preview, but with the up-next wording.
 */
@Preview
@Composable
private fun RemoveFromQueueBottomSheetUpNextPreview() = RJPreviewAppTheme {
    RemoveFromQueueBottomSheet(
        albumArtUri = null,
        title = "Sample Artist",
        subtitle = "Sample Track",
        section = QueueSection.UpNext,
        onRemoveClick = {},
        onHideClick = {},
    )
}

/**
 * The only preview that shows both the remove and the hide option.
 */
@Preview
@Composable
private fun RemoveFromQueueBottomSheetSuggestedPreview() = RJPreviewAppTheme {
    RemoveFromQueueBottomSheet(
        albumArtUri = null,
        title = "Sample Artist",
        subtitle = "Sample Track",
        section = QueueSection.Suggested,
        onRemoveClick = {},
        onHideClick = {},
    )
}
