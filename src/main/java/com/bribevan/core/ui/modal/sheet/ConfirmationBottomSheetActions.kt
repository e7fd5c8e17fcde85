/*
 * Defines positive and negative confirmation outcomes as bottom sheet menu actions.
 */
package com.bribevan.core.ui.modal.sheet

interface ConfirmationBottomSheetActions : RJMenuBottomSheetAction {
    data object PositiveClicked : ConfirmationBottomSheetActions
    data object NegativeClicked : ConfirmationBottomSheetActions
}
