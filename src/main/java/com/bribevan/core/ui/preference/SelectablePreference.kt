/*
 * Draws a named preference row that shows a check icon when selected and runs a callback when
 * tapped. The state overload unpacks a SelectablePreferenceState and forwards its fields to the
 * second overload, which builds the row with PreferenceRow.
 */
package com.bribevan.core.ui.preference

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SelectablePreference(
    modifier: Modifier,
    preference: SelectablePreferenceState,
) {
    SelectablePreference(modifier, preference.name, preference.selected, preference.onClick)
}

@Composable
fun SelectablePreference(
    modifier: Modifier,
    name: String,
    selected: Boolean,
    onClick: () -> Unit,
) {

    // Because clickable comes before the caller's modifier, any padding the caller adds sits
    // inside the tap area.
    PreferenceRow(
        modifier = Modifier
            .clickable(onClick = onClick)
            .then(modifier),
        name = name
    ) {
        RJIcon(
            RJIcons.check,
            modifier = Modifier.alpha(if (selected) 1f else 0f),
        )
    }
}

@Composable
@Preview
private fun PreviewPreferenceRow() {
    RJPreviewAppTheme {
        SelectablePreference(
            modifier = Modifier.width(200.dp),
            name = "Test",
            selected = true,
            onClick = {},
        )
    }
}
