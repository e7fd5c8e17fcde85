/*
 * Shows a short explanatory line in small, secondary-colored text beneath settings content, spaced
 * with design-system grid units; a preview renders it inside the preview theme.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SettingsFooter(text: String, modifier: Modifier = Modifier) {
    // Padding is chained onto the caller's modifier, so anything the caller already set sits
    // outside this spacing; both sides use gridunit_3, while top and bottom use different units.
    RJText(
        text = text,
        modifier = modifier.padding(
            start = RJAppTheme.dimensions.gridunit_3,
            top = RJAppTheme.dimensions.gridunit_0_5,
            end = RJAppTheme.dimensions.gridunit_3,
            bottom = RJAppTheme.dimensions.gridunit_2,
        ),
        textStyle = RJAppTheme.typography.bodySmall.copy(color = RJAppTheme.colorScheme.onBackgroundSecondary),
    )
}

@Preview
@Composable
private fun SettingsFooterPreview() {
    RJPreviewAppTheme {
        SettingsFooter(text = "Switch server environment to select a different API server.")
    }
}
