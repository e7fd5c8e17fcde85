/*
 * One bottom sheet menu entry: a title, its typed action, and an optional icon, content
 * description and title colour, each null unless set.
 */
package com.bribevan.core.ui.modal.sheet

import androidx.compose.ui.graphics.Color

data class RJBottomSheetOption<A : RJMenuBottomSheetAction>(
    val title: String,
    val action: A,
    val icon: RJBottomSheetOptionIcon? = null,
    val contentDescription: String? = null,
    val titleColor: Color? = null,
)
