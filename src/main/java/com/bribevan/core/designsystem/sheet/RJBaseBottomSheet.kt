/*
 * Draws a full-width sheet that is only as tall as its content, and stacks a grip above the
 * caller's content in a padded, horizontally centred column. The shape and colours come from
 * RJAppTheme, so callers supply only the column content.
 */
package com.bribevan.core.designsystem.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJAppTheme

@Composable
fun RJBaseBottomSheet(
    content: @Composable ColumnScope.() -> Unit
) {
    // Both elevations are zero and there is no border, so the sheet shows its theme colour with no
    // shadow or outline.
    Surface(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        shape = RJAppTheme.shapes.bottomSheet,
        color = RJAppTheme.colorScheme.sheet,
        contentColor = RJAppTheme.colorScheme.onSurfaceVariant,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(8.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The grip is emitted before the content, so it always sits at the top of the column.
            Grip()
            content()
        }
    }
}

