/*
 * Draws a fixed-size round button. A Box is clipped to a circle, filled with the background
 * colour, and made clickable with an unbounded ripple tinted by the content colour. The caller's
 * content is centred and takes its tint from LocalContentColor.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Each call creates its own MutableInteractionSource unless one is passed in. Passing one lets a
 * caller watch the press state that drives the ripple.
 */
@Composable
fun RJCircleIconButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = RJAppTheme.colorScheme.primary,
    contentColor: Color = RJAppTheme.colorScheme.onPrimary,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The clip comes before the background and the clickable, so both the fill and the ripple are
    // cut to the circle. The background keeps full colour when disabled.
    Box(
        modifier = modifier
            .size(DefaultSize)
            .clip(CircleShape)
            .background(backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(
                    bounded = false,
                    radius = RippleRadius,
                    color = contentColor,
                ),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Content is dimmed while the button is disabled
        CompositionLocalProvider(
            LocalContentColor provides contentColor.copy(alpha = if (enabled) 1f else 0.38f),
            content = content,
        )
    }
}

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
    }
}

/**
 * Fixed diameter for every instance; RippleRadius is derived from it.
 */
private val DefaultSize = 48.dp
/**
 * Half of DefaultSize (48.dp / 2 = 24.dp), so the ripple reaches exactly to the circle's edge.
 */
private val RippleRadius = 24.dp
