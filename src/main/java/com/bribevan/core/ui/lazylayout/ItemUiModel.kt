package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The UI-facing model behaviour. Each item renders itself through [Content]
 * into the layout it is placed in, and exposes an [id] used for per-item keying.
 */
interface ItemUiModel {
    /**
     * toItemKeys turns this into a string key; equal ids in one list get "#n" suffixes.
     */
    val id: Any

    /**
     * [modifier] is supplied by the layout the item is rendered into and should
     * be applied by the item to its outermost node.
     */
    @Composable
    fun Content(layout: ItemLayout, modifier: Modifier = Modifier)
}
