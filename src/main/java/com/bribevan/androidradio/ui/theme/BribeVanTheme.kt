/*
 * Wraps content in Material colours picked by a flag, dark by default, and then in the design
 * system's RJAppTheme. BribeVanTheme and BribeVanPreviewTheme both pass only content, so both
 * always get the dark colours.
 */
package com.bribevan.androidradio.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.color.ColorPalette as CorePalette
import com.bribevan.core.designsystem.theme.RJAppTheme

private val DarkColors = darkColors(
    primary = CorePalette.rubyRed,
    secondary = CorePalette.rubyRed,
    background = CorePalette.jetBlack,
    surface = CorePalette.blackOut,
    error = CorePalette.berry,
)

/**
 * Sets only primary, secondary and error; every other colour keeps the lightColors default.
 */
private val LightColors = lightColors(
    primary = CorePalette.rubyRed,
    secondary = CorePalette.rubyRed,
    error = CorePalette.berry,
)

/** The app's Material theme (dark unless asked otherwise) around the design system's RJAppTheme. */
@Composable
fun BribeVanAppTheme(useDarkTheme: Boolean = true, content: @Composable () -> Unit) {
    MaterialTheme(colors = if (useDarkTheme) DarkColors else LightColors) {
        RJAppTheme(content)
    }
}

@Composable
fun BribeVanTheme(content: @Composable () -> Unit) = BribeVanAppTheme(content = content)

@Composable
fun BribeVanPreviewTheme(content: @Composable () -> Unit) = BribeVanAppTheme(content = content)

object ColorPalette {
    // The colour is ARGB, so it is white at alpha 0x33, which is 51 of 255 (about 20%).
    val Divider = Color(0x33FFFFFF)
}

object Sizes {
    val minClickableHeight = 48.dp
}

object UserImageSize {
    val tiny = 24.dp
}
