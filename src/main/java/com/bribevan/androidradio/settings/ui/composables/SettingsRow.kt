/*
 * Draws one settings row: a weighted text column with the title and optional subtitle, then
 * whatever the caller's trailing slot emits, with the whole row faded when disabled.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview

import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/** A settings row — title (+ optional subtitle) with an optional trailing slot. */
@Composable
fun SettingsRow(
    title: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    destructive: Boolean = false,
    subtitle: String? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .alpha(if (enabled) 1f else 0.38f)
                .heightIn(min = RJAppTheme.dimensions.gridunit_6)
                .padding(
                    horizontal = RJAppTheme.dimensions.gridunit_3,
                    vertical = RJAppTheme.dimensions.gridunit_1,
                ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the text column all width left after the trailing content is measured,
        // so long titles wrap instead of pushing the trailing slot off the row.
        Column(modifier = Modifier.weight(1f)) {
            RJText(
                text = title,
                color = if (destructive) RJAppTheme.colorScheme.primary else Color.Unspecified,
                style = RJAppTheme.typography.menuItem,
            )
            if (subtitle != null) {
                RJText(
                    text = subtitle,
                    style = RJAppTheme.typography.bodySmall,
                )
            }
        }
        // With a null trailing slot nothing is drawn here, and the column fills the row.
        trailing?.invoke()
    }
}

@Preview
@Composable
private fun SettingsRowPreview() {
    RJPreviewAppTheme {
        // Shows only the title, with default arguments: enabled, not destructive, no subtitle and
        // no trailing slot.
        SettingsRow(title = "Streaming")
    }
}
