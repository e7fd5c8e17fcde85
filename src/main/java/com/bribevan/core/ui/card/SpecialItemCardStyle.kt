package com.bribevan.core.ui.card

/**
 * imageRatio has no default, so every caller must supply one.
 */
data class SpecialItemCardStyle(
    val imageRatio: Float,               // Aspect ratio for the image part of the card
    val titleStyle: TitleDisplayStyle = TitleDisplayStyle.PRIMARY // Default to primary title
)
