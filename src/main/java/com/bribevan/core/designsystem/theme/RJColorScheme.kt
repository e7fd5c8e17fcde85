package com.bribevan.core.designsystem.theme

import androidx.compose.ui.graphics.Color

/**
 * Every color is required with no default, so each theme must supply all of them. As a data class,
 * two schemes with equal colors compare equal.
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
