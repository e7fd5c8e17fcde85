package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable

/**
 * Keeps one shared lambda rendering a sample row item with a no-op click, reused rather than
 * recreated.
 */
@Suppress("ktlint:standard:class-naming")
internal object RJContentItemSamples {
    @Suppress("ktlint:standard:backing-property-naming")
    internal val `lambda$880866600` = @Composable {
        RJContentItem(
            item = PreviewItem(id = "1", title = "Artist One"),
            layout = ItemLayout.Row,
            onItemClick = {},
        )
    }
}
