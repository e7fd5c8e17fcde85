/*
 * Defines the app's color roles as a data class, fills them from ColorPalette as a single dark
 * scheme, and exposes that scheme and the dimensions through static composition locals.
 * Composables read LocalRJColorsScheme.current and LocalDimensions.current. When no provider is
 * present, those reads return mapToColorScheme() and RJDimensions(). Because the locals are
 * static, changing a provided value recomposes the whole provided subtree, not only the readers,
 * which suits values that rarely change.
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.bribevan.core.designsystem.color.ColorPalette

/**
 * Each field is a named color role, and each on-* field is the content color drawn over its
 * matching role, for example white onPrimary over rubyRed primary. As a data class, two schemes
 * with equal colors compare equal, and copy() can override single roles.
 */
public data class RJColorScheme(
    val primary: Color,
    val onPrimary: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
    val background: Color,
    val onBackground: Color,
    val onBackgroundSecondary: Color,
    val tertiaryBackground: Color,
    val onBackgroundTertiary: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val divider: Color,
    val searchBarBackground: Color,
    val bottomBarBackground: Color,
    val compactMediaCardBackground: Color,
    val error: Color,
    val onError: Color,
    val buttonBorder: Color,
    val sheet: Color,
    val sheetScrim: Color,
)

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
    // Every role is set by mapToColorScheme(), so a reader without a provider still gets a full
    // scheme. sheetScrim is black at alpha 0.6, so 40% of what lies under a sheet shows through.
    mapToColorScheme()
}

/** Static local: without a provider, readers get default dimensions. */
val LocalDimensions: ProvidableCompositionLocal<RJDimensions> = staticCompositionLocalOf {
    // The dimension values come from RJDimensions' own default arguments.
    RJDimensions()
}
