/*
 * Builds an on/off settings row: SettingsRow is made toggleable with the Switch role and shows an
 * RJSwitch as trailing content. Both the row and the switch report to the same onCheckedChange,
 * and one enabled flag gates the row, the switch and SettingsRow together. The row is stateless,
 * so a change only shows once the caller passes the new value back as checked.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.switch_.RJSwitch
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SettingsSwitchRow(
    title: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    subtitle: String? = null,
) {
    // On a tap, toggleable calls onValueChange with the opposite of checked, for example false
    // becomes true. With enabled false the row ignores clicks.
    SettingsRow(
        title = title,
        enabled = enabled,
        subtitle = subtitle,
        modifier =
            modifier.toggleable(
                value = checked,
                onValueChange = onCheckedChange,
                enabled = enabled,
                role = Role.Switch,
            ),
    ) {
        // The switch hands its own taps to the same onCheckedChange as the row's toggleable.
        RJSwitch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

@Preview
@Composable
private fun SettingsSwitchRowPreview() {
    RJPreviewAppTheme {
        // Only Option 1 is wired to state. Options 2 and 3 discard the new value, so they always
        // stay unchecked, and Option 3 shows the disabled look.
        var state by remember { mutableStateOf(false) }
        Column {
            SettingsSwitchRow(
                title = "Option 1",
                checked = state,
                onCheckedChange = { state = it },
                modifier = Modifier,
            )
            SettingsSwitchRow(
                title = "Option 2",
                checked = false,
                onCheckedChange = {},
                modifier = Modifier,
            )
            SettingsSwitchRow(
                title = "Option 3",
                checked = false,
                onCheckedChange = {},
                modifier = Modifier,
                enabled = false,
            )
        }
    }
}
