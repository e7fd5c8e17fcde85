/*
 * A bottom sheet option's icon is a placeholder or a drawable resource whose tint is one of four
 * choices, Default unless given.
 */
package com.bribevan.core.ui.modal.sheet

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color

sealed interface RJBottomSheetOptionIcon {
    data object Placeholder : RJBottomSheetOptionIcon

    data class Resource(
        @param:DrawableRes val iconRes: Int,
        val tint: Tint = Tint.Default,
    ) : RJBottomSheetOptionIcon

    sealed interface Tint {
        data object Default : Tint
        data object Primary : Tint
        data object None : Tint
        /**
         * Only Custom carries an explicit Color.
         */
        data class Custom(val color: Color) : Tint
    }
}
