package com.bribevan.core.ui.card

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Styling of [MediaItemCard]; the theme's baseline is `RJAppTheme.defaultMediaItemCardStyle()`.
 * A null [badgeOffset] lets the badge box compute its own offset.
 */
data class MediaItemCardStyle(
    val titleTextStyle: TextStyle,
    val backgroundColor: Color,
    val trackNumberStyle: TextStyle,
    val iconSize: Dp,
    val smElementSpacing: Dp,
    val medElementSpacing: Dp,
    val lgElementSpacing: Dp,
    val thumbnailSize: Dp,
    val cardPaddingValues: PaddingValues,
    val thumbnailShape: Shape,
    @param:DrawableRes val thumbnailPlaceholderResId: Int? = null,
    val titleMaxLines: Int = 1,
    val badgeOffset: Dp? = null,
)
