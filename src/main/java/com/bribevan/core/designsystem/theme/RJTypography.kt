package com.bribevan.core.designsystem.theme

import androidx.compose.ui.text.TextStyle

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
