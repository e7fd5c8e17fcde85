/*
 * Shows a bottom sheet that lets the user choose one of three playlist sort orders or cancel.
 * PlaylistSortBottomSheet keeps no state of its own. The caller passes in the current selection,
 * gets the chosen value through onSelectOption, and gets a cancel through onCancelClicked. The
 * check mark only moves when the caller passes a new selectedSortOption back in. Each option row
 * is drawn by SortOption, which only reports taps.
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
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.androidradio.R
import com.bribevan.androidradio.ui.theme.ColorPalette
import com.bribevan.androidradio.ui.theme.BribeVanAppTheme
import com.bribevan.androidradio.ui.theme.Spacing
import com.bribevan.domain.model.PlaylistSearchSort

/**
 * A tap changes nothing inside the sheet itself, and anything that follows, such as closing the
 * sheet, is left to the two callbacks.
 */
@Composable
fun PlaylistSortBottomSheet(
    selectedSortOption: PlaylistSearchSort,
    onSelectOption: (PlaylistSearchSort) -> Unit,
    onCancelClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
    ) {
        Text(
            modifier = Modifier.padding(start = Spacing.L),
            text = stringResource(R.string.sort_option),
            style = MaterialTheme.typography.h6,
        )
        Spacer(modifier = Modifier.height(Spacing.L))
        Divider(color = ColorPalette.Divider)
        // Each row's checked flag is an equality test against selectedSortOption, so at most one
        // row shows the check, and a value other than these three would check none.
        SortOption(
            checked = selectedSortOption == PlaylistSearchSort.Type,
            title = stringResource(R.string.playlist_sort_by_type),
            onClick = {
                onSelectOption(PlaylistSearchSort.Type)
            },
        )
        Divider(color = ColorPalette.Divider)
        SortOption(
            checked = selectedSortOption == PlaylistSearchSort.Name,
            title = stringResource(R.string.playlist_sort_by_name),
            onClick = {
                onSelectOption(PlaylistSearchSort.Name)
            },
        )
        Divider(color = ColorPalette.Divider)
        SortOption(
            checked = selectedSortOption == PlaylistSearchSort.RecentlyPlayed,
            title = stringResource(R.string.playlist_sort_by_recently_played),
            onClick = {
                onSelectOption(PlaylistSearchSort.RecentlyPlayed)
            },
        )
        Spacer(modifier = Modifier.height(Spacing.L))
        // The modifier fills the width before clickable, so the whole row is tappable and not just
        // the word.
        Text(
            text = stringResource(R.string.cancel),
            style = MaterialTheme.typography.button,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onCancelClicked),
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(Spacing.L))
    }
}

@Composable
private fun SortOption(
    checked: Boolean,
    title: String,
    onClick: () -> Unit,
) {
    // Because clickable comes before padding, the Spacing.L padding lies inside the tap area and
    // the whole padded row responds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(all = Spacing.L),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The icon is always laid out and only hidden with alpha 0, so every title starts at the
        // same indent whether it is checked or not.
        Icon(
            painter = painterResource(
                id = R.drawable.ic_done_black_24dp,
            ),
            contentDescription = null,
            modifier = Modifier.alpha(if (checked) 1f else 0f),
            tint = MaterialTheme.colors.onBackground,
        )
        Spacer(modifier = Modifier.width(Spacing.L))
        Text(
            text = title,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // With Name selected, the preview shows the check on the second of the three rows.
    BribeVanAppTheme {
        PlaylistSortBottomSheet(
            selectedSortOption = PlaylistSearchSort.Name,
            onSelectOption = {},
            onCancelClicked = {},
        )
    }
}
