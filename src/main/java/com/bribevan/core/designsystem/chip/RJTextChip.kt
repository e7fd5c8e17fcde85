/*
 * Renders a text-only, pill-shaped Material 3 filter chip styled with RJ theme tokens, plus a
 * preview. The chip holds no state: it only reports taps through onClick, so the caller must flip
 * selected and recompose for the look to change.
 */
package com.bribevan.core.designsystem.chip

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Design-system filter chip — **non-selected** state uses a **transparent fill**,
 * selected uses **primary fill**; labels are white (half alpha when disabled) and there is no border.
 * Icons are not supported.
 */
@Composable
fun RJTextChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // The shape uses the theme's full token. Any color not passed here, such as the container of a
    // chip that is both selected and disabled, comes from FilterChipDefaults. Passing border =
    // null means no outline is drawn in either state.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = {
            Text(
                text = text,
                modifier = Modifier.padding(vertical = 2.dp),
            )
        },
        modifier = modifier,
        enabled = enabled,
        shape = RJAppTheme.shapes.full,
        colors = FilterChipDefaults.filterChipColors(
            containerColor = Color.Transparent,
            labelColor = Color.White,
            iconColor = Color.White,
            disabledContainerColor = Color.Transparent,
            disabledLabelColor = Color.White.copy(alpha = 0.5f),
            disabledLeadingIconColor = Color.White.copy(alpha = 0.5f),
            selectedContainerColor = RJAppTheme.colorScheme.primary,
            selectedLabelColor = Color.White,
            selectedLeadingIconColor = Color.White,
        ),
        border = null,
    )
}

/**
 * Shows both states side by side. Clicks are no-ops, so tapping a chip in the preview never
 * changes its selection.
 */
@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // The 8dp gap comes only from this spacedBy; the chips add no outer margin of their own.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            RJTextChip(text = "Selected", selected = true, onClick = {})
            RJTextChip(text = "Unselected", selected = false, onClick = {})
        }
    }
}
