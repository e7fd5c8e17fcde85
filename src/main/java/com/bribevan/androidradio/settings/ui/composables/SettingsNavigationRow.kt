/*
 * Builds a tappable settings row by passing the title and destructive flag to SettingsRow and
 * filling its trailing slot with an optional value label and then a chevron, both in the secondary
 * text color. The whole row takes the tap, not just the chevron, because clickable is applied to
 * the modifier passed to SettingsRow.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SettingsNavigationRow(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    value: String? = null,
    destructive: Boolean = false,
) {
    SettingsRow(
        title = title,
        modifier = modifier.clickable(onClick = onClick),
        destructive = destructive,
        trailing = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Only null hides the label and its spacer; an empty string, as in the preview,
                // still emits both, which leaves a half-grid gap before the chevron.
                if (value != null) {
                    RJText(
                        text = value,
                        textStyle = RJAppTheme.typography.menuItem.copy(color = RJAppTheme.colorScheme.textSecondary),
                    )
                    Spacer(Modifier.width(RJAppTheme.dimensions.gridunit_0_5))
                }
                // The chevron is drawn whether or not a value is present.
                RJIcon(
                    icon = RJIcons.chevronRight,
                    style = RJIconStyle(
                        tint = RJAppTheme.colorScheme.textSecondary,
                    ),
                )
            }
        },
    )
}

@Preview
@Composable
private fun SettingsNavigationRowPreview() {
    RJPreviewAppTheme {
        SettingsNavigationRow(title = "Family Settings", value = "", onClick = {})
    }
}
