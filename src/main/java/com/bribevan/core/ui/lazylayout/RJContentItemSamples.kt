/*
 * Holds a sample composable that renders one RJContentItem in row layout, with a sample artist
 * item and a click handler that does nothing.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable

internal object RJContentItemSamples {
    internal val rowItem = @Composable {
        RJContentItem(
            item = PreviewItem(id = "1", title = "Artist One"),
            layout = ItemLayout.Row,
            onItemClick = {},
        )
    }
}
