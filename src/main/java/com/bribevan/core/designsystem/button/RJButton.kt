/*
 * Wraps the Material 3 Button so app buttons take their shape, colors and label text style from
 * RJAppTheme by default. RJButton forwards its parameters to Button and only wraps the caller's
 * content in the theme's button text style. buttonColors supplies the theme-based default colors,
 * and a preview renders a sample under the preview theme.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * Every parameter except content is passed to Button as given. The default interactionSource is
 * remembered, so the same instance is kept across recompositions.
 */
@Composable
fun RJButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RJAppTheme.shapes.button,
    colors: ButtonColors = buttonColors(),
    elevation: ButtonElevation? = ButtonDefaults.buttonElevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable (RowScope.() -> Unit)
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = colors,
        elevation = elevation,
        border = border,
        contentPadding = contentPadding,
        interactionSource = interactionSource,
        content = {
            CompositionLocalProvider(
                LocalTextStyle provides RJAppTheme.typography.buttonMedium,
            ) {
                // Inside this provider, any Text without an explicit style picks up buttonMedium.
                // A Text given its own style still overrides it.
                content()
            }
        },
    )
}

/**
 * The disabled colors are the enabled ones at 38% alpha, since the first argument of copy is
 * alpha. For example, an opaque primary becomes primary at alpha 0.38.
 */
@Composable
fun buttonColors(
    containerColor: Color = RJAppTheme.colorScheme.primary,
    contentColor: Color = RJAppTheme.colorScheme.onPrimary,
    disabledContainerColor: Color = RJAppTheme.colorScheme.primary.copy(0.38f),
    disabledContentColor: Color = RJAppTheme.colorScheme.onPrimary.copy(0.38f),
): ButtonColors =
    ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = contentColor,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = disabledContentColor,
    )

@Preview
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        // Shows the default enabled state with a plain text label.
        RJButton(onClick = {}) {
            Text(text = "Button")
        }
    }
}
