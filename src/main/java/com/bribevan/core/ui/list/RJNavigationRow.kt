/*
 * Draws a full-width clickable row with an optional leading composable, then a title that fills
 * the remaining width. The icon overload wraps an RJDrawable in a leading slot and delegates to
 * the slot version, so layout, padding and click handling live in one place. Two previews show
 * each overload inside the preview theme.
 */
package com.bribevan.core.ui.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.checkbox.RJCheckbox
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/** Flat navigation row: optional [leading] slot + label. */
@Composable
fun RJNavigationRow(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
    textStyle: TextStyle = RJAppTheme.typography.titleSmall,
    contentPadding: PaddingValues = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_1_5),
) {
    // The caller's modifier comes first, then clickable before padding, so the touch area includes
    // the content padding.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null leading slot no spacer is added and the title starts at the padded edge.
        leading?.let {
            it()
            Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_2))
        }
        // weight(1f) gives the title all width left after the leading slot and its spacer.
        RJText(title, modifier = Modifier.weight(1f), style = textStyle)
    }
}

/**
 * Overload for the icon case, where leadingIcon is required and sits before onClick.
 */
@Composable
fun RJNavigationRow(
    title: String,
    leadingIcon: RJDrawable,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = RJAppTheme.typography.titleSmall,
    contentPadding: PaddingValues = PaddingValues(vertical = RJAppTheme.dimensions.gridunit_1_5),
) {
    // The icon goes through the same slot path, so it gets the same spacer.
    RJNavigationRow(
        title = title,
        onClick = onClick,
        modifier = modifier,
        leading = { RJIcon(leadingIcon) },
        textStyle = textStyle,
        contentPadding = contentPadding,
    )
}

@Preview(showBackground = true)
@Composable
private fun RJNavigationRowPreview() {
    RJPreviewAppTheme {
        RJNavigationRow(
            title = "Add to Playlist",
            leadingIcon = RJIcons.add,
            onClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun RJNavigationRowSlotPreview() {
    RJPreviewAppTheme {
        // The checkbox has its own no-op handler, separate from the row's onClick.
        RJNavigationRow(
            title = "Playlist name",
            onClick = {},
            leading = { RJCheckbox(checked = true, onCheckedChange = { }) },
        )
    }
}
