package com.bribevan.core.designsystem.theme

import androidx.compose.ui.graphics.Shape

/** Semantic shapes used across the design system. */
data class RJShapes(
    val bottomSheet: Shape,
    val button: Shape,
    val card: Shape,
    val formField: Shape,
    val compactMediaCard: Shape,
    val dialog: Shape,
    val thumbnail: Shape,
    val large: Shape,
    val full: Shape,
)
