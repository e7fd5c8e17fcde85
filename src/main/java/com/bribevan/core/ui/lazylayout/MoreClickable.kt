/*
 * Long-clickable item whose Content takes an optional extra click callback; the inherited
 * two-argument Content forwards here with no callback.
 */
package com.bribevan.core.ui.lazylayout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Content row providing a more [onClick] operation
 */
interface MoreClickable : ItemUiModel, LongClickable {

    @Composable
    override fun Content(layout: ItemLayout, modifier: Modifier) = Content(layout, onClick = null, modifier)

    @Composable
    fun Content(layout: ItemLayout, onClick: (() -> Unit)?, modifier: Modifier)
}
