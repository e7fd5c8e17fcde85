/*
 * Holds the card shape, padding, title and subtitle text styles, and spacing between elements, as
 * one value that can be compared and copied.
 */
package com.bribevan.androidradio.common.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

data class InstagramStickerStyle(
    val cardBackgroundShape: Shape,
    val cardPaddingValues: PaddingValues,
    val titleTextStyle: TextStyle,
    val subtitleTextStyle: TextStyle,
    val elementSpacing: Dp,
)
