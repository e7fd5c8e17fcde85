/*
 * Draws a button as a centered row holding an icon, a small fixed gap and a text label, with the
 * icon tint and the text color both taken from contentColor. The modifier chain clips to the
 * shape, then adds click handling with a ripple, then paints the container color and finally
 * insets the content by the padding. Icon size, shape and padding fall back to RJAppTheme values,
 * while the caller must pass the colors and the click handler.
 */
package com.bribevan.core.designsystem.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import com.bribevan.core.designsystem.icon.RJDrawable
import com.bribevan.core.designsystem.icon.RJIcon
import com.bribevan.core.designsystem.icon.RJIconStyle
import com.bribevan.core.designsystem.text.RJText
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * The defaults for iconSize, shape and paddingValues are read from RJAppTheme during composition,
 * so the theme must be in scope whenever those defaults are used.
 */
@Composable
fun RJIconTextButton(
    icon: RJDrawable,
    text: String,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    iconSize: Dp = RJAppTheme.dimensions.gridunit_2,
    shape: Shape = RJAppTheme.shapes.full,
    paddingValues: PaddingValues = PaddingValues(
        horizontal = RJAppTheme.dimensions.gridunit_1,
        vertical = RJAppTheme.dimensions.gridunit_1,
    ),
) {
    // Clip comes before clickable so the ripple stays inside the shape. Padding comes last, so it
    // only insets the icon and label, and the padded area still takes taps.
    Row(
        modifier = modifier
            .clip(shape)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                role = Role.Button,
                onClick = onClick,
            )
            .background(
                color = containerColor,
                shape = shape,
            )
            .padding(paddingValues),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The size modifier sets the icon's bounds from iconSize, which is gridunit_2 unless the
        // caller passes another value.
        RJIcon(
            icon = icon,
            modifier = Modifier.size(iconSize),
            style = RJIconStyle(
                tint = contentColor,
            ),
        )
        // The gap between icon and label is half a grid unit and does not change with
        // paddingValues.
        Spacer(modifier = Modifier.width(RJAppTheme.dimensions.gridunit_0_5))
        // The label always uses the theme's buttonSecondary style; only its color comes from the
        // parameters.
        RJText(
            text = text,
            color = contentColor,
            style = RJAppTheme.typography.buttonSecondary,
        )
    }
}
