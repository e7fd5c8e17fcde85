package com.bribevan.androidradio.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Shared icon sizes, ascending 18 to 48 dp, six dp apart up to 36.
 */
object IconSize {
    val Contextual = 18.dp // Inline or micro icons
    val System = 24.dp // Standard Material UI
    val Action = 30.dp // Focused/Highlighted or Major Action Call
    val ActionBar = 36.dp // Actions attached to an entity, Bottom Action Bars
    val Product = 48.dp // Small icons representing a product/content
}
