package com.bribevan.androidradio.ui.composables.sections

import com.bribevan.androidradio.common.DisplayShape
import com.bribevan.core.ui.card.TitleDisplayStyle

/**
 * Domain-agnostic display item for a slider row.
 *
 * @property id                Item identifier.
 * @property imageUrl          Image URL.
 * @property title             Primary title text.
 * @property subtitle          Secondary line below the title; omit to hide it.
 * @property shape             Corner shape — defaults to rounded corners.
 * @property titleStyle        Title text style — defaults to primary.
 * @property explicit          Show the explicit content badge when true.
 * @property showPremiumBadge  Show a premium badge when true.
 * @property longClickEnabled  Enable long-press handling when true.
 */
data class SliderItem(
    val id: String,
    val imageUrl: String,
    val title: String,
    val subtitle: String? = null,
    val shape: DisplayShape = DisplayShape.ROUNDED_CORNERS,
    val titleStyle: TitleDisplayStyle = TitleDisplayStyle.PRIMARY,
    val explicit: Boolean = false,
    val showPremiumBadge: Boolean = false,
    val longClickEnabled: Boolean = false,
)
