package com.bribevan.core.designsystem.checkbox

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Checkbox on RJ tokens:
 * checked → `primary` box with `onPrimary` mark,
 * unchecked → `textSecondary` border. Disabled colors use the Material defaults.
 *
 * This primitive does not set a `contentDescription`; its label is expected to come from the adjacent
 * text/screen context. When used without a visible label, the caller should attach one through
 * `Modifier.semantics { ... }`.
 *
 * @param checked Current state.
 * @param onCheckedChange Invoked when the user toggles; `null` makes the checkbox non-interactive.
 * @param modifier Optional [Modifier] (e.g. tag).
 * @param enabled When false, shows muted colors and ignores taps.
 */
@Composable
fun RJCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A null onCheckedChange is passed straight through, so the Material Checkbox handles no
    // clicks. Colors are rebuilt on every composition from the current theme.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = checkboxColors(),
    )
}

@Composable
private fun checkboxColors() =
    CheckboxDefaults.colors(
        checkedColor = RJAppTheme.colorScheme.primary,
        uncheckedColor = RJAppTheme.colorScheme.textSecondary,
        checkmarkColor = RJAppTheme.colorScheme.onPrimary,
    )

@Preview
@Composable
private fun RJCheckboxInteractivePreview() {
    RJPreviewAppTheme {
        // remember keeps the toggled value across recompositions, so the interactive preview
        // actually flips.
        var checked by remember { mutableStateOf(false) }
        RJCheckbox(
            checked = checked,
            onCheckedChange = { checked = it },
        )
    }
}

@Preview
@Composable
private fun RJCheckboxStatesPreview() {
    RJPreviewAppTheme {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            RJCheckbox(checked = false, onCheckedChange = {})
            RJCheckbox(checked = true, onCheckedChange = {})
            // Disabled samples also drop the callback, the usual pairing for a non-interactive
            // checkbox.
            RJCheckbox(checked = false, onCheckedChange = null, enabled = false)
            RJCheckbox(checked = true, onCheckedChange = null, enabled = false)
        }
    }
}
