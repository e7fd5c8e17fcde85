/*
 * Shows Material's CircularProgressIndicator in the given color, centred in a Box that takes the
 * caller's modifier.
 */
package com.bribevan.core.designsystem.indicator

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bribevan.core.designsystem.theme.RJAppTheme

/**
 * An indeterminate spinner centred in the space the modifier gives it.
 */
@Composable
fun RJCircularIndicator(
    modifier: Modifier = Modifier,
    color: Color = RJAppTheme.colorScheme.primary,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // With no progress value the indicator spins indefinitely, and if the modifier sets no
        // size the Box wraps it.
        CircularProgressIndicator(color = color)
    }
}
