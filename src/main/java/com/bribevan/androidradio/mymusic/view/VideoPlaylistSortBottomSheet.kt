/*
 * Draws a sort-choice sheet for video playlists: a title, two tappable option rows and a centered
 * cancel action. The sheet holds no state of its own. It shows whichever option the caller passes
 * in as selected and only reports taps through its callbacks. Any change of selection or closing
 * of the sheet is left to the caller. SortOption builds each row.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.core.designsystem.divider.RJDivider
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme
import com.bribevan.domain.model.VideoPlaylistSort

/**
 * Tapping an option does not move the check by itself; the check follows only when the caller
 * passes the new value back as selectedSortOption.
 */
@Composable
fun VideoPlaylistSortBottomSheet(
    selectedSortOption: VideoPlaylistSort,
    onSelectOption: (VideoPlaylistSort) -> Unit,
    onCancelClicked: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RJText(
            text = stringResource(R.string.sort_option),
            modifier = Modifier.padding(start = Spacing.L),
            style = RJAppTheme.typography.h6
        )
        Spacer(modifier = Modifier.height(Spacing.L))
        RJDivider()
        // Each row's selected flag is an equality test against the passed-in sort, so Name shows
        // the check here and RecentlyPlayed does not.
        SortOption(
            selected = selectedSortOption == VideoPlaylistSort.Name,
            text = stringResource(id = R.string.playlist_sort_by_name),
            onClick = { onSelectOption(VideoPlaylistSort.Name) }
        )
        RJDivider()
        SortOption(
            selected = selectedSortOption == VideoPlaylistSort.RecentlyPlayed,
            text = stringResource(id = R.string.playlist_sort_by_recently_played),
            onClick = { onSelectOption(VideoPlaylistSort.RecentlyPlayed) }
        )
        Spacer(modifier = Modifier.height(Spacing.L))
        // The cancel text fills the width, so the whole line is clickable and not just the word,
        // and the text is centered within it.
        RJText(
            text = stringResource(id = R.string.cancel),
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onCancelClicked),
            textAlign = TextAlign.Center,
            style = RJAppTheme.typography.button
        )
        Spacer(modifier = Modifier.height(Spacing.L))
    }
}

@Composable
private fun SortOption(selected: Boolean, text: String, onClick: () -> Unit) {
    // clickable comes before padding in the chain, so the tap area and ripple take in the padding
    // around the icon and text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(Spacing.L),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The check icon keeps its space when hidden so option texts stay aligned
        RJIcon(
            icon = R.drawable.ic_done_black_24dp,
            contentDescription = "",
            modifier = Modifier.alpha(if (selected) 1f else 0f)
        )
        Spacer(modifier = Modifier.width(Spacing.L))
        RJText(text = text)
    }
}

/**
 * Renders the sheet in the preview theme with Name checked and no-op callbacks.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        VideoPlaylistSortBottomSheet(
            selectedSortOption = VideoPlaylistSort.Name,
            onSelectOption = {},
            onCancelClicked = {}
        )
    }
}
