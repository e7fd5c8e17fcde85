/*
 * Extensions that append a pin or an unpin option to a list of bottom sheet options sharing one
 * action type, each with a fixed drawable icon.
 */
package com.bribevan.core.ui.modal.sheet

import com.bribevan.core.designsystem.R

fun <A : RJMenuBottomSheetAction> MutableList<RJBottomSheetOption<A>>.addPinOption(
    title: String,
    action: A
) {
    add(
        RJBottomSheetOption(
            title = title,
            action = action,
            icon = RJBottomSheetOptionIcon.Resource(
                iconRes = R.drawable.ic_pin_border
            )
        )
    )
}

fun <A : RJMenuBottomSheetAction> MutableList<RJBottomSheetOption<A>>.addUnpinOption(
    title: String,
    action: A
) {
    // The filled pin drawable with Primary tint is the only difference from the pin option, which
    // uses the bordered drawable with Default tint.
    add(
        RJBottomSheetOption(
            title = title,
            action = action,
            icon = RJBottomSheetOptionIcon.Resource(
                iconRes = R.drawable.ic_pin,
                tint = RJBottomSheetOptionIcon.Tint.Primary
            )
        )
    )
}
