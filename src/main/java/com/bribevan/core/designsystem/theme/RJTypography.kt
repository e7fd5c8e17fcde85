/*
 * Defines the design system's text styles and how they are built. RJTypography is a plain holder
 * of TextStyle values. mapToTypography fills it from an RJColorScheme, giving every style the
 * Inter family from fontsInter and a text color from the scheme. LocalRJTypography hands a default
 * instance to readers that have no provider above them. Because RJTypography is a data class, two
 * typographies built from equal schemes compare equal.
 */
package com.bribevan.core.designsystem.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.bribevan.core.designsystem.R

/** Semantic text styles of the design system; each carries its color from the scheme. */
data class RJTypography(
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val headlineLarge: TextStyle,
    val headlineMedium: TextStyle,
    val headlineSmall: TextStyle,
    val headlineEmphasizedSmall: TextStyle,
    val titleLarge: TextStyle,
    val titleMedium: TextStyle,
    val titleSmall: TextStyle,
    val titleEmphasizedLarge: TextStyle,
    val titleEmphasizedMedium: TextStyle,
    val titleEmphasizedSmall: TextStyle,
    val subtitle: TextStyle,
    val bodyLarge: TextStyle,
    val bodyMedium: TextStyle,
    val bodySmall: TextStyle,
    val bodyEmphasizedLarge: TextStyle,
    val labelLarge: TextStyle,
    val labelMedium: TextStyle,
    val labelSmall: TextStyle,
    val button: TextStyle,
    val buttonLarge: TextStyle,
    val buttonMedium: TextStyle,
    val buttonSecondary: TextStyle,
    val menuHeader: TextStyle,
    val menuItem: TextStyle,
    val formLabel: TextStyle,
    val formInput: TextStyle,
)

/** Inter, the app's text face, in the weights the styles use. */
internal val fontsInter = FontFamily(
    Font(resId = R.font.inter_light_18pt, weight = FontWeight.Light),
    Font(resId = R.font.inter_regular_18pt, weight = FontWeight.Normal),
    Font(resId = R.font.inter_italic_18pt, weight = FontWeight.Normal, style = FontStyle.Italic),
    Font(resId = R.font.inter_medium_18pt, weight = FontWeight.Medium),
    Font(resId = R.font.inter_bold_18pt, weight = FontWeight.SemiBold),
    Font(resId = R.font.inter_bold_18pt, weight = FontWeight.Bold),
    Font(resId = R.font.inter_black_18pt, weight = FontWeight.Black),
)

/**
 * Builds the text styles; primary styles take the scheme's primary text color, body and label
 * styles its secondary one where they describe rather than name.
 */
fun mapToTypography(colorScheme: RJColorScheme): RJTypography {
    // Each style varies only in size, weight, line height and whether it is secondary, and the
    // family is always fontsInter. For example, bodySmall gets 12.sp, Normal weight, 16.sp line
    // height and colorScheme.textSecondary.
    fun style(size: TextUnit, weight: FontWeight, lineHeight: TextUnit, secondary: Boolean = false) = TextStyle(
        fontFamily = fontsInter,
        fontSize = size,
        fontWeight = weight,
        lineHeight = lineHeight,
        color = if (secondary) colorScheme.textSecondary else colorScheme.textPrimary,
    )
    // Only subtitle, bodySmall, buttonSecondary and formLabel are secondary. Several entries hold
    // identical values: h5 and headlineSmall; bodyEmphasizedLarge and button;
    // titleEmphasizedMedium, buttonLarge and menuHeader; bodyLarge, menuItem and formInput.
    // Changing one of these does not change the others. h6 asks for SemiBold, which fontsInter
    // serves from the same bold file as Bold.
    return RJTypography(
        h4 = style(34.sp, FontWeight.Bold, 40.sp),
        h5 = style(24.sp, FontWeight.Bold, 30.sp),
        h6 = style(20.sp, FontWeight.SemiBold, 26.sp),
        headlineLarge = style(32.sp, FontWeight.Bold, 40.sp),
        headlineMedium = style(28.sp, FontWeight.Bold, 34.sp),
        headlineSmall = style(24.sp, FontWeight.Bold, 30.sp),
        headlineEmphasizedSmall = style(24.sp, FontWeight.Black, 30.sp),
        titleLarge = style(22.sp, FontWeight.Medium, 28.sp),
        titleMedium = style(18.sp, FontWeight.Medium, 24.sp),
        titleSmall = style(16.sp, FontWeight.Medium, 22.sp),
        titleEmphasizedLarge = style(22.sp, FontWeight.Bold, 28.sp),
        titleEmphasizedMedium = style(18.sp, FontWeight.Bold, 24.sp),
        titleEmphasizedSmall = style(16.sp, FontWeight.Bold, 22.sp),
        subtitle = style(14.sp, FontWeight.Normal, 20.sp, secondary = true),
        bodyLarge = style(16.sp, FontWeight.Normal, 22.sp),
        bodyMedium = style(14.sp, FontWeight.Normal, 20.sp),
        bodySmall = style(12.sp, FontWeight.Normal, 16.sp, secondary = true),
        bodyEmphasizedLarge = style(16.sp, FontWeight.Bold, 22.sp),
        labelLarge = style(14.sp, FontWeight.Medium, 20.sp),
        labelMedium = style(12.sp, FontWeight.Medium, 16.sp),
        labelSmall = style(11.sp, FontWeight.Medium, 16.sp),
        button = style(16.sp, FontWeight.Bold, 22.sp),
        buttonLarge = style(18.sp, FontWeight.Bold, 24.sp),
        buttonMedium = style(14.sp, FontWeight.Bold, 20.sp),
        buttonSecondary = style(14.sp, FontWeight.Medium, 20.sp, secondary = true),
        menuHeader = style(18.sp, FontWeight.Bold, 24.sp),
        menuItem = style(16.sp, FontWeight.Normal, 22.sp),
        formLabel = style(12.sp, FontWeight.Medium, 16.sp, secondary = true),
        formInput = style(16.sp, FontWeight.Normal, 22.sp),
    )
}

/** Static local: without a provider, readers get the app's typography. */
val LocalRJTypography: ProvidableCompositionLocal<RJTypography> = staticCompositionLocalOf {
    // The default is computed only when a composable reads the local with no provider above it,
    // from mapToColorScheme() with its default arguments, so it follows that scheme rather than
    // one the app provides. Because the local is static, replacing a provided value recomposes the
    // whole subtree under the provider.
    mapToTypography(mapToColorScheme())
}
