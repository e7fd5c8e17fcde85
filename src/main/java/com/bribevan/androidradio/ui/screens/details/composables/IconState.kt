/*
 * Holds a drawable resource id with a display size (unspecified by default) and padding (zero by
 * default).
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class IconState(
    val icon: Int,
    val size: Dp = Dp.Unspecified,
    val padding: PaddingValues = PaddingValues(0.dp),
)
