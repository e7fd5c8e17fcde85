@file:JvmName("RJColorSchemeKt")

package com.bribevan.core.designsystem.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.color.ColorPalette

/**
 * The app's one (dark) color scheme, built from [ColorPalette].
 */
fun mapToColorScheme(): RJColorScheme = RJColorScheme(
    primary = ColorPalette.rubyRed,
    onPrimary = Color.White,
    surface = ColorPalette.blackOut,
    surfaceVariant = ColorPalette.activatedCarbon,
    onSurface = Color.White,
    onSurfaceVariant = ColorPalette.darkGray,
    background = ColorPalette.jetBlack,
    onBackground = Color.White,
    onBackgroundSecondary = ColorPalette.silver,
    tertiaryBackground = ColorPalette.thamarBlack,
    onBackgroundTertiary = ColorPalette.graphiteGray,
    textPrimary = Color.White,
    textSecondary = ColorPalette.darkGray,
    divider = ColorPalette.darkCharcoal,
    searchBarBackground = ColorPalette.activatedCarbon,
    bottomBarBackground = ColorPalette.cursedBlack,
    compactMediaCardBackground = ColorPalette.blackOut,
    error = ColorPalette.berry,
    onError = Color.White,
    buttonBorder = ColorPalette.white30,
    sheet = ColorPalette.eerieBlack,
    sheetScrim = Color.Black.copy(alpha = 0.6f),
)

/** Static local: without a provider, readers get the app's scheme. */
val LocalRJColorsScheme: ProvidableCompositionLocal<RJColorScheme> = staticCompositionLocalOf {
    mapToColorScheme()
}

/** Static local: without a provider, readers get default dimensions. */
val LocalDimensions: ProvidableCompositionLocal<RJDimensions> = staticCompositionLocalOf {
    RJDimensions()
}
