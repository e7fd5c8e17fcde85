/*
 * Builds the interaction modifier for a lazy-layout item: a press-scale animation, selected
 * semantics for Selectable items, and click and long-click handling for Clickable items. One
 * remembered interaction source feeds both the pressed-state collection and combinedClickable, so
 * the scale reacts to the same touches the click handler sees. An enabled action with no matching
 * host handler fails during composition.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Indication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

@Composable
fun <T : ItemUiModel> Modifier.contentItemInteraction(
    item: T,
    onItemClick: ((T) -> Unit)?,
    onItemLongClick: ((T) -> Unit)?,
    pressScale: Float = 1f,
    indication: Indication? = ripple(),
): Modifier {
    // Remembered so it survives recomposition; for items that aren't Clickable nothing attaches to
    // it, so isPressed stays false and the scale stays 1.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // With pressScale 0.95 the item animates to 95% while held and back on release; the default 1
    // shows no change.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) pressScale else 1f,
        label = "contentItemPressScale",
    )

    return this
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .then(
            if (item is Selectable) {
                Modifier.semantics { selected = item.isSelected }
            } else {
                Modifier
            },
        )
        .then(
            if (item is Clickable) {
                // Handlers are required only for enabled actions, and checkNotNull throws
                // IllegalStateException when one is missing.
                if (item.clickEnabled) {
                    checkNotNull(onItemClick) {
                        "${item::class.simpleName} is Clickable but the host wasn't given an onItemClick handler"
                    }
                }
                if ((item as? LongClickable)?.longClickEnabled == true) {
                    checkNotNull(onItemLongClick) {
                        "${item::class.simpleName} is LongClickable but the host wasn't given an onItemLongClick handler"
                    }
                }
                // Enabled when either action is; with clickEnabled false and longClickEnabled true
                // a tap does nothing, since onClick rechecks clickEnabled, while a long press
                // still runs.
                Modifier.combinedClickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = item.clickEnabled || (item as? LongClickable)?.longClickEnabled == true,
                    onLongClick = if (item is LongClickable && item.longClickEnabled) {
                        onItemLongClick?.let { handler -> { handler(item) } }
                    } else {
                        null
                    },
                    onClick = { if (item.clickEnabled) onItemClick?.invoke(item) },
                )
            } else {
                Modifier
            },
        )
}
