/*
 * Draws the header above the recently played strip, with a weighted title on the left and a "See
 * all" label at the end. The whole row, not only the trailing label, is one button that calls
 * onSeeAllClick. It carries a localized click label for accessibility services. The private
 * preview renders it in the preview theme with a no-op callback.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.androidradio.R
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/** Section title and trailing "See all" for the recently played strip. */
@Composable
fun RecentlyPlayedSectionHeaderRow(
    onSeeAllClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Accessibility services announce this label for the row's click action.
    val onSeeAllClickLabel = stringResource(R.string.recently_played_see_all_click_label)
    // Modifier order matters: the background is drawn first, and clickable comes before padding so
    // the touch target and ripple cover the padded area too.
    Row(
        modifier = modifier
            .background(color = RJAppTheme.colorScheme.background)
            .clickable(
                onClickLabel = onSeeAllClickLabel,
                role = Role.Button,
                onClick = onSeeAllClick
            )
            .padding(
                start = RJAppTheme.dimensions.gridunit_1_5,
                top = RJAppTheme.dimensions.gridunit_4,
                end = RJAppTheme.dimensions.gridunit_1_5,
                bottom = RJAppTheme.dimensions.gridunit_1
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 takes all the remaining width, which pushes the See all label to the end of the
        // row.
        RJText(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.recently_played),
            color = RJAppTheme.colorScheme.textPrimary,
            style = RJAppTheme.typography.bodyLarge,
            fontWeight = FontWeight.Medium
        )
        // This label has no click handler of its own; a tap anywhere in the row reaches
        // onSeeAllClick.
        RJText(
            text = stringResource(R.string.see_all),
            color = RJAppTheme.colorScheme.textPrimary,
            style = RJAppTheme.typography.bodyMedium
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RecentlyPlayedSectionHeaderRowPreview() {
    RJPreviewAppTheme {
        RecentlyPlayedSectionHeaderRow(onSeeAllClick = {})
    }
}
