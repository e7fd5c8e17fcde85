/*
 * Converts the domain title style to the card UI title style, one to one by matching constant.
 */
package com.bribevan.androidradio.common.mapper

import com.bribevan.core.ui.card.TitleDisplayStyle
import com.bribevan.domain.model.DisplayTitleStyle

/**
 * Maps [DisplayTitleStyle] to [TitleDisplayStyle].
 */
fun DisplayTitleStyle.toTitleDisplayStyle(): TitleDisplayStyle = when (this) {
    // The when has no else branch, so a new domain constant stops compilation until it is mapped
    // here.
    DisplayTitleStyle.CAPTION -> TitleDisplayStyle.CAPTION
    DisplayTitleStyle.PRIMARY -> TitleDisplayStyle.PRIMARY
}
