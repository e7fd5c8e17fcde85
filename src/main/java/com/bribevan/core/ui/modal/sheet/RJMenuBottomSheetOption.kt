/*
 * Picks a checkable option's icon: a checkmark when checked, otherwise a placeholder.
 */
package com.bribevan.core.ui.modal.sheet

import com.bribevan.core.designsystem.R

@Suppress("MagicNumber")
fun checkmarkIconOrPlaceholder(isChecked: Boolean): RJBottomSheetOptionIcon {
    return if (isChecked) {
        RJBottomSheetOptionIcon.Resource(R.drawable.ic_check)
    } else {
        RJBottomSheetOptionIcon.Placeholder
    }
}
