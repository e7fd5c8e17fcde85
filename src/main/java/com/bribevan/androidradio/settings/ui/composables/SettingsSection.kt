/*
 * Builds a titled group for settings screens: a top-aligned, start-aligned Column puts a padded
 * header text first and then the caller's rows straight into the same ColumnScope. The section
 * holds no state and adds no spacing between rows. The preview fills two sections with
 * SettingsSwitchRow, the second one disabled.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * The modifier goes only on the outer Column, never on the title. The title style defaults to the
 * theme's menuHeader unless the caller overrides it.
 */
@Composable
fun SettingsSection(
    title: String,
    modifier: Modifier = Modifier,
    titleStyle: TextStyle = RJAppTheme.typography.menuHeader,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The padding is three grid units on the start, top and end sides and one grid unit below,
        // so the header sits closer to its own rows than to whatever comes before it.
        RJText(
            text = title,
            style = titleStyle,
            modifier =
                Modifier.padding(
                    start = RJAppTheme.dimensions.gridunit_3,
                    top = RJAppTheme.dimensions.gridunit_3,
                    end = RJAppTheme.dimensions.gridunit_3,
                    bottom = RJAppTheme.dimensions.gridunit_1,
                ),
        )
        // Content runs after the title inside the Column's scope, so child rows stack below the
        // header in the order the caller emits them.
        content()
    }
}

@Preview
@Composable
private fun SettingsSectionPreview() {
    RJPreviewAppTheme {
        Column {
            SettingsSection(title = "General") {
                SettingsSwitchRow(
                    title = "Notifications",
                    subtitle = "Manage notification settings",
                    checked = false,
                    onCheckedChange = {},
                )
            }

            // This preview section passes enabled = false to show the disabled look next to the
            // enabled one above.
            SettingsSection(title = "Encoding") {
                SettingsSwitchRow(
                    title = "HDR",
                    subtitle = "Enable encoding in HDR (when supported)",
                    checked = false,
                    onCheckedChange = {},
                    enabled = false,
                )
            }
        }
    }
}
