/*
 * Builds the options menu for one synced tracklist row as a bottom sheet. It shows a header with
 * the track text and one or two options, and it routes the chosen option back to one of two
 * callbacks. The caller decides through showPlayFullSong whether the second option appears, and
 * the two previews render both cases.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOption
import com.bribevan.core.ui.modal.sheet.RJBottomSheetOptionIcon
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetContent
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader

import kotlinx.collections.immutable.persistentListOf

@Composable
fun SyncedTrackOptionsBottomSheet(
    trackText: String,
    showPlayFullSong: Boolean,
    onJumpToTimeClick: () -> Unit,
    onPlayFullSongClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val jumpToTimeOption = RJBottomSheetOption<SyncedTrackOptionsMenuAction>(
        title = stringResource(R.string.jump_to_time),
        action = JumpToTimeAction,
        icon = RJBottomSheetOptionIcon.Resource(RJIcons.time.resourceId)
    )
    val playFullSongOption = RJBottomSheetOption<SyncedTrackOptionsMenuAction>(
        title = stringResource(R.string.play_full_song),
        action = PlayFullSongAction,
        icon = RJBottomSheetOptionIcon.Resource(R.drawable.ic_play)
    )
    // Jump to time is always listed first. Play full song is appended only when showPlayFullSong
    // is true, so the sheet has one or two rows.
    val options = if (showPlayFullSong) {
        persistentListOf(jumpToTimeOption, playFullSongOption)
    } else {
        persistentListOf(jumpToTimeOption)
    }

    val header = RJMenuBottomSheetHeader.TextHeader(title = trackText)
    // Keyed on both callbacks, so the lambda is rebuilt only when a caller passes new ones and not
    // on every recomposition. The when maps each action object back to its own callback.
    val onOptionClick = remember(onJumpToTimeClick, onPlayFullSongClick) {
        { action: SyncedTrackOptionsMenuAction ->
            when (action) {
                is JumpToTimeAction -> onJumpToTimeClick()
                is PlayFullSongAction -> onPlayFullSongClick()
            }
        }
    }

    RJMenuBottomSheetContent(
        header = header,
        options = options,
        onOptionSelected = onOptionClick,
        modifier = modifier
    )
}

@Preview
@Composable
private fun SyncedTrackOptionsBottomSheetPreview() {
    RJPreviewAppTheme {
        // With showPlayFullSong true, this preview shows both options, while the no-mp3 preview
        // below shows only jump to time.
        SyncedTrackOptionsBottomSheet(
            trackText = "10. Sample Artist â€“ ŸÜŸàÿ¥€åÿ±ŸàŸÜ",
            showPlayFullSong = true,
            onJumpToTimeClick = {},
            onPlayFullSongClick = {}
        )
    }
}

@Preview
@Composable
private fun SyncedTrackOptionsBottomSheetNoMp3Preview() {
    RJPreviewAppTheme {
        SyncedTrackOptionsBottomSheet(
            trackText = "12. Sample Artist ‚Äì ÿ±Ÿàÿ≠ÿßÿ™üß† ft Other Artist",
            showPlayFullSong = false,
            onJumpToTimeClick = {},
            onPlayFullSongClick = {}
        )
    }
}
