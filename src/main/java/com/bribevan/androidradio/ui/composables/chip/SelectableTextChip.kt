/*
 * Renders a Material chip holding one line of text and picks its colors from the selected flag:
 * the theme's primary color behind white text when selected, and a transparent background
 * otherwise. Both color sets share white content and half-transparent disabled content, so
 * selection changes only the enabled background.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package com.bribevan.androidradio.ui.composables.chip

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Chip
import androidx.compose.material.ChipColors
import androidx.compose.material.ChipDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SelectableTextChip(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean
) {
    // The colors are chosen again on each recomposition, so toggling selected switches the
    // background at once; a disabled chip looks the same either way, since both sets use a
    // transparent disabled background.
    val colors = if (selected) {
        defaultSelectedChipColors()
    } else {
        defaultChipColors()
    }
    Chip(onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = colors) {
        // Adds 2.dp of space above and below the text.
        Text(text = text,
            Modifier.padding(vertical = 2.dp))
    }
}

@Composable
private fun defaultSelectedChipColors(): ChipColors = ChipDefaults.chipColors(
    backgroundColor = MaterialTheme.colors.primary,
    contentColor = Color.White,
    leadingIconContentColor = Color.White,
    disabledBackgroundColor = Color.Transparent,
    disabledContentColor = Color.White.copy(alpha = 0.5f),
    disabledLeadingIconContentColor = Color.White.copy(alpha = 0.5f)
)

@Composable
private fun defaultChipColors(): ChipColors = ChipDefaults.chipColors(
    backgroundColor = Color.Transparent,
    contentColor = Color.White,
    leadingIconContentColor = Color.White,
    disabledBackgroundColor = Color.Transparent,
    disabledContentColor = Color.White.copy(alpha = 0.5f),
    disabledLeadingIconContentColor = Color.White.copy(alpha = 0.5f)
)
