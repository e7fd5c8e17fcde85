/*
 * Bundles a label, drawable resource icon, accessibility description and click callback for one
 * option.
 */
package com.bribevan.androidradio.ui.screens.details.composables

import androidx.annotation.DrawableRes

data class MediaOptionSheetItem(
    val label: String,
    @DrawableRes val icon: Int,
    val contentDescription: String,
    val onClick: () -> Unit,
)
