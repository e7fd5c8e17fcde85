package com.bribevan.core.ui.card

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only titleTextStyle is required. The defaults give a 60dp thumbnail, 12dp horizontal and 8dp
 * vertical card padding, and 16dp spacing.
 */
data class ProfileInfoRowStyle(
    val titleTextStyle: TextStyle,            // Text style for the title
    val thumbnailSize: Dp = 60.dp,            // Size of the profile thumbnail
    val cardPaddingValues: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    val elementSpacing: Dp = 16.dp           // Spacing between the row's elements
)
