package com.bribevan.core.designsystem.icon

import androidx.compose.ui.graphics.Color

/**
 * Style configuration for a generic design-system icon.
 */
data class RJIconStyle(
    val tint: Color,
)
