/*
 * Renders a sort picker for MP3 playlist search: a heading, three rows for Type, Title and
 * RecentlyPlayed, and a centered cancel action. The sheet keeps no state of its own. The caller
 * passes the current selection and receives taps through onSelectOption and onCancelClicked, so it
 * must feed the new value back for the check mark to move. Each row is drawn by SortOption, which
 * shows a check only on the row whose value equals the selection.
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
import com.bribevan.domain.model.Mp3PlaylistSearchSort

/**
 * Tapping a row only reports its option; closing the sheet or changing the selection is left to
 * the caller.
 */
@Composable
fun Mp3PlaylistSortBottomSheet(
	selectedSortOption: Mp3PlaylistSearchSort,
	onSelectOption: (Mp3PlaylistSearchSort) -> Unit,
	onCancelClicked: () -> Unit,
) {
	Column(
		modifier = Modifier.fillMaxWidth(),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		RJText(
			modifier = Modifier.padding(start = Spacing.L),
			style = RJAppTheme.typography.h6,
			text = stringResource(id = R.string.sort_option),
		)
		Spacer(modifier = Modifier.height(Spacing.L))
		RJDivider()
		// A row shows the check only when selectedSortOption equals its value, so a value not
		// listed here leaves every row unchecked.
		SortOption(
			selected = selectedSortOption == Mp3PlaylistSearchSort.Type,
			text = stringResource(id = R.string.playlist_sort_by_type),
			onClick = { onSelectOption(Mp3PlaylistSearchSort.Type) },
		)
		RJDivider()
		SortOption(
			selected = selectedSortOption == Mp3PlaylistSearchSort.Title,
			text = stringResource(id = R.string.playlist_sort_by_name),
			onClick = { onSelectOption(Mp3PlaylistSearchSort.Title) },
		)
		RJDivider()
		SortOption(
			selected = selectedSortOption == Mp3PlaylistSearchSort.RecentlyPlayed,
			text = stringResource(id = R.string.playlist_sort_by_recently_played),
			onClick = { onSelectOption(Mp3PlaylistSearchSort.RecentlyPlayed) },
		)
		Spacer(modifier = Modifier.height(Spacing.L))
		// The clickable modifier spans the full width, so the whole line is tappable, not only the
		// text.
		RJText(
			modifier = Modifier
				.fillMaxWidth()
				.clickable(onClick = onCancelClicked),
			text = stringResource(id = R.string.cancel),
			textAlign = TextAlign.Center,
			style = RJAppTheme.typography.button,
		)
		Spacer(modifier = Modifier.height(Spacing.L))
	}
}

@Composable
private fun SortOption(
	selected: Boolean,
	text: String,
	onClick: () -> Unit,
) {
	// Because clickable comes before padding, the padded area is part of the touch target.
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.clickable(onClick = onClick)
			.padding(Spacing.L),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// Hiding the icon with alpha instead of removing it keeps its space, so the text lines up
		// in every row whether or not that row is selected.
		RJIcon(
			icon = R.drawable.ic_done_black_24dp,
			contentDescription = "",
			modifier = Modifier.alpha(if (selected) 1f else 0f),
		)
		Spacer(modifier = Modifier.width(Spacing.L))
		RJText(text = text)
	}
}

/**
 * Shows the sheet with Title selected and callbacks that do nothing.
 */
@Preview
@Composable
private fun Preview() {
	RJPreviewAppTheme {
		Mp3PlaylistSortBottomSheet(
			selectedSortOption = Mp3PlaylistSearchSort.Title,
			onSelectOption = { },
			onCancelClicked = { },
		)
	}
}
