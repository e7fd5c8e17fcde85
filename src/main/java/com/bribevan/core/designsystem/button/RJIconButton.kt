/*
 * Wraps any composable content in a centered, clickable box that shows an unbounded round ripple
 * and reports itself to accessibility as a button. The content color in effect at the call site is
 * provided again to the content with its alpha replaced by the enabled state, so children that
 * read LocalContentColor follow it. The preview puts a like icon inside the button.
 */
package com.bribevan.core.designsystem.button

import com.bribevan.core.designsystem.icon.RJIcons
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Radius of the unbounded ripple; with 24dp the ripple spans 48dp across and is not clipped to the
 * box, so it can draw outside a smaller box.
 */
private val RippleRadius = 24.dp

@Composable
fun RJIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // When enabled is false, clickable ignores taps and marks the node disabled, but the content
    // is still drawn.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(bounded = false, radius = RippleRadius),
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        ),
        contentAlignment = Alignment.Center,
    ) {
        // Reads the color provided by the parent or theme, so the button takes that color rather
        // than setting its own.
        val baseContentColor = LocalContentColor.current
        // Content is dimmed while the button is disabled
        val contentColor = baseContentColor.copy(alpha = if (enabled) 1f else 0.38f)
        // Only alpha changes, and copy replaces it rather than scaling it: an opaque color becomes
        // alpha 0.38 when disabled, and so does a color that was already at alpha 0.5.
        CompositionLocalProvider(
            LocalContentColor provides contentColor,
            content = content,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // The background makes the button's bounds visible against the theme background in the
        // preview.
        RJIconButton(
            modifier = Modifier.background(color = RJAppTheme.colorScheme.background),
            onClick = {},
        ) {
            RJIcon(
                icon = RJIcons.like,
                style = RJIconStyle(
                    tint = RJAppTheme.colorScheme.textPrimary,
                ),
            )
        }
    }
}
