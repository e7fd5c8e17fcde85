package com.bribevan.core.ui.lazylayout

import androidx.compose.foundation.Indication
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bribevan.core.designsystem.theme.RJPreviewAppTheme

/**
 * A single grid/list item: applies [contentItemInteraction] (click, long-click, press scale, indication),
 * then renders through [MoreClickable]'s `Content` when the item supports it, or the item's default
 * `Content` for the given [layout] otherwise.
 *
 * The long-click callback is only handed to a [MoreClickable] item when [onItemLongClick] is set
 * and the item has long-click enabled.
 */
@Composable
@Suppress(
    "kotlin:S6301",
)
fun <T : ItemUiModel> RJContentItem(
    item: T,
    layout: ItemLayout,
    modifier: Modifier = Modifier,
    onItemClick: ((T) -> Unit)? = null,
    onItemLongClick: ((T) -> Unit)? = null,
    pressScale: Float = 1f,
    indication: Indication? = ripple(),
) {
    // Built once and passed to both branches, so click, long-click, press scale and indication
    // apply the same way whatever `Content` renders the item.
    val interactionModifier = modifier.contentItemInteraction(
        item = item,
        onItemClick = onItemClick,
        onItemLongClick = onItemLongClick,
        pressScale = pressScale,
        indication = indication
    )
    if (item is MoreClickable) {
        item.Content(
            layout = layout,
            onClick = onItemLongClick
                ?.takeIf { item.longClickEnabled }
                ?.let { handler -> remember(handler, item) { { handler(item) } } },
            modifier = interactionModifier
        )
    } else {
        item.Content(
            layout = layout,
            modifier = interactionModifier
        )
    }
}
