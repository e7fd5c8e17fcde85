/*
 * Builds a tonal variant of RJButton with a surface-coloured container, primary-text content and
 * no elevation. Both colours fade to 0.38 alpha when disabled. Two previews render the enabled and
 * disabled states at full width.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Only onClick, modifier, enabled and content pass through, so callers cannot change the colours
 * or elevation.
 */
@Composable
fun RJFilledTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Each disabled colour is a copy of its enabled colour at 0.38 alpha, the same factor
    // RJCircleIconButton uses to dim its content.
    RJButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = buttonColors(
            containerColor = RJAppTheme.colorScheme.surface,
            contentColor = RJAppTheme.colorScheme.textPrimary,
            disabledContainerColor = RJAppTheme.colorScheme.surface.copy(alpha = 0.38f),
            disabledContentColor = RJAppTheme.colorScheme.textPrimary.copy(alpha = 0.38f),
        ),
        elevation = null,
        content = content,
    )
}

@Preview
@Composable
private fun RJFilledTonalButtonPreview() {
    RJPreviewAppTheme {
        RJFilledTonalButton(
            onClick = {},
            enabled = true,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Filled tonal button")
        }
    }
}

/**
 * Same as the enabled preview but with enabled = false, to show the 0.38-alpha colours.
 */
@Preview
@Composable
private fun RJFilledTonalButtonDisabledPreview() {
    RJPreviewAppTheme {
        RJFilledTonalButton(
            onClick = {},
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text("Filled tonal button")
        }
    }
}
