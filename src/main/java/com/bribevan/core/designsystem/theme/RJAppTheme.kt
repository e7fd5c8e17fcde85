/*
 * Exposes the app's design tokens through an accessor object backed by composition locals, and
 * installs those locals with a theme wrapper. RJAppTheme maps a color scheme, derives typography
 * from it, and provides colors, typography, shapes, icon sizes and dimensions to its content. The
 * accessor properties read those locals back, so calls made below the wrapper see the values it
 * provided. RJPreviewAppTheme installs the same set, built the same way, for previews.
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

/**
 * Each getter is Composable because it reads a CompositionLocal's current value at the call site.
 */
object RJAppTheme {
    val colorScheme: RJColorScheme
        @Composable
        get() = LocalRJColorsScheme.current

    val typography: RJTypography
        @Composable
        get() = LocalRJTypography.current

    val shapes: RJShapes
        @Composable
        get() = LocalRJShapes.current

    val dimensions: RJDimensions
        @Composable
        get() = LocalDimensions.current

    val iconSize: RJIconSize
        @Composable
        get() = LocalIconSizes.current

    val fonts: RJFonts
        @Composable
        get() = LocalFonts.current
}

@Composable
fun RJAppTheme(
    content: @Composable () -> Unit
) {
    val appColorScheme = mapToColorScheme()
    // Typography is built from the color scheme, so the scheme has to be mapped first.
    val typography = mapToTypography(appColorScheme)
    // remember keeps one icon size instance and one dimensions instance across recompositions
    // instead of rebuilding them.
    val iconSize = remember {
        RJIconSize()
    }
    val dimensions = remember {
        RJDimensions()
    }
    // mapToShapes is called again on each composition of this function, unlike the remembered icon
    // sizes and dimensions.
    CompositionLocalProvider(
        LocalRJColorsScheme provides appColorScheme,
        LocalRJTypography provides typography,
        LocalRJShapes provides mapToShapes(),
        LocalIconSizes provides iconSize,
        LocalDimensions provides dimensions,
        content = content
    )
}

@Composable
fun RJPreviewAppTheme(
    content: @Composable () -> Unit
) {
    val appColorScheme = mapToColorScheme()
    val typography = mapToTypography(appColorScheme)
    val iconSize = remember {
        RJIconSize()
    }
    val dimensions = remember {
        RJDimensions()
    }
    CompositionLocalProvider(
        LocalRJColorsScheme provides appColorScheme,
        LocalRJTypography provides typography,
        LocalRJShapes provides mapToShapes(),
        LocalIconSizes provides iconSize,
        LocalDimensions provides dimensions,
        content = content
    )
}
