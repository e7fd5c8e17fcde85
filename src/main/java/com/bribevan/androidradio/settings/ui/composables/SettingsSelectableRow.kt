/*
 * Builds a single-choice settings row: SettingsRow gets a selectable modifier with the RadioButton
 * role, and a check icon as its trailing content. The row keeps no state of its own. The caller
 * owns the selected option and must update it in onClick, as the preview does with an int index.
 */
package com.bribevan.androidradio.settings.ui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIcons
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun SettingsSelectableRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Chaining selectable onto the caller's modifier makes the whole row the tap target and
    // reports its selected state to accessibility services.
    SettingsRow(
        title = title,
        modifier =
            modifier.selectable(
                selected = selected,
                onClick = onClick,
                role = Role.RadioButton,
            ),
    ) {
        // When unselected, the icon is hidden with alpha 0 rather than removed, so it keeps its
        // space and the row layout does not shift when selection changes.
        RJIcon(
            icon = RJIcons.check,
            modifier =
                Modifier.alpha(
                    if (selected) {
                        1f
                    } else {
                        0f
                    },
                ),
        )
    }
}

@Preview
@Composable
private fun SettingsSelectableRowPreview() {
    RJPreviewAppTheme {
        // The preview starts at index 1, so Option 2 shows checked first; tapping Option 1 sets
        // the index to 0 and moves the check.
        var selectedOption by remember { mutableIntStateOf(1) }
        Column {
            SettingsSelectableRow(
                title = "Option 1",
                selected = selectedOption == 0,
                onClick = { selectedOption = 0 },
            )
            SettingsSelectableRow(
                title = "Option 2",
                selected = selectedOption == 1,
                onClick = { selectedOption = 1 },
            )
        }
    }
}
