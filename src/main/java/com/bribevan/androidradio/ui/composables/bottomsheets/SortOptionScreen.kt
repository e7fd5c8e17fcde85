/*
 * Draws a sort picker: a heading, one row per sort choice (Title, then RecentlyAdded) between
 * dividers, and a centred cancel action. SortOptionScreen holds no state of its own. The caller
 * supplies the current choice and gets taps back through onSelectOption and onCancelClicked. The
 * checkmark therefore moves only when the caller recomposes with a new selectedSortOption.
 * SortOption draws each row.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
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

/**
 * Shows the screen in the preview theme with Title selected and no-op callbacks.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        SortOptionScreen(
            selectedSortOption = SortMediaOption.Title,
            onSelectOption = {},
            onCancelClicked = {},
        )
    }
}

/**
 * One full-width tappable row with a checkmark slot followed by the label; the whole padded row
 * forwards taps to onClicked.
 */
@Composable
private fun SortOption(
    selected: Boolean,
    text: String,
    onClicked: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClicked)
            .padding(Spacing.L),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Alpha 0 hides the checkmark but keeps its width, so the labels of selected and
        // unselected rows stay aligned.
        RJIcon(
            modifier = Modifier.alpha(if (selected) 1f else 0f),
            icon = R.drawable.ic_done_black_24dp,
            contentDescription = "selected",
        )
        Spacer(modifier = Modifier.width(Spacing.L))

        RJText(text)
    }
}

/**
 * Each row is marked selected by equality with selectedSortOption. A value equal to neither Title
 * nor RecentlyAdded leaves both rows unmarked. Tapping the already selected row still calls
 * onSelectOption.
 */
@Composable
fun SortOptionScreen(
    selectedSortOption: SortMediaOption,
    backgroundColor: Color = Color.Transparent,
    contentColor: Color = RJAppTheme.colorScheme.onBackground,
    onSelectOption: (SortMediaOption) -> Unit,
    onCancelClicked: () -> Unit,
) {
    // Provides contentColor as LocalContentColor to everything drawn inside, so descendants that
    // read that local use it instead of the surrounding theme colour.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            RJText(text = stringResource(id = R.string.sort_option),
                modifier = Modifier.padding(start = Spacing.L),
                textStyle = RJAppTheme.typography.h6)

            Spacer(modifier = Modifier.height(Spacing.L))

            RJDivider()
            SortOption(
                selected = selectedSortOption == SortMediaOption.Title,
                text = stringResource(id = R.string.pref_sort_title),
                onClicked = {
                    onSelectOption(SortMediaOption.Title)
                }
            )
            RJDivider()
            SortOption(
                selected = selectedSortOption == SortMediaOption.RecentlyAdded,
                text = stringResource(id = R.string.pref_sort_recently_added),
                onClicked = {
                    onSelectOption(SortMediaOption.RecentlyAdded)
                }
            )

            Spacer(modifier = Modifier.height(Spacing.L))

            // The cancel text fills the width, so a tap anywhere across that line calls
            // onCancelClicked, not just a tap on the glyphs.
            RJText(modifier = Modifier
                .fillMaxWidth()
                .clickable { onCancelClicked() },
                text = stringResource(id = R.string.cancel),
                textStyle = RJAppTheme.typography.button,
                textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(Spacing.L))
        }
    }
}
