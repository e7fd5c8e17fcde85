/*
 * Renders design-system icons through Material3 Icon, either from an RJDrawable or from a raw
 * drawable resource id with an explicit description. For an RJDrawable, the painter and the
 * description come from its own extension functions. Both paths tint with the given style, which
 * defaults to the theme's onBackground color.
 */
package com.bribevan.core.designsystem.icon

import androidx.annotation.DrawableRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

@Composable
fun RJIcon(
    icon: RJDrawable,
    modifier: Modifier = Modifier,
    style: RJIconStyle = defaultIconStyle(),
) {
    Icon(
        contentDescription = icon.contentDescription(),
        painter = icon.painter(),
        modifier = modifier,
        tint = style.tint,
    )
}

/**
 * Use this overload when the caller already holds the description string; null marks the icon as
 * decorative.
 */
@Composable
fun RJIcon(
    @DrawableRes icon: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    style: RJIconStyle = defaultIconStyle(),
) {
    Icon(
        painter = painterResource(id = icon),
        contentDescription = contentDescription,
        modifier = modifier,
        tint = style.tint,
    )
}

/**
 * Must be composable because it reads the color from RJAppTheme at call time.
 */
@Composable
private fun defaultIconStyle(): RJIconStyle = RJIconStyle(tint = RJAppTheme.colorScheme.onBackground)

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun Preview() {
    RJPreviewAppTheme {
        RJIcon(icon = RJDrawable.Vector(Icons.Filled.Favorite, null))
    }
}
