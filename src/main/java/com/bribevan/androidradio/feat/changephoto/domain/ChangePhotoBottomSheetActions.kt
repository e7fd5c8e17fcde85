/*
 * Menu choices the change-photo sheet can report, one object for each option a user can tap.
 */
package com.bribevan.androidradio.feat.changephoto.domain

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface ChangePhotoBottomSheetActions : RJMenuBottomSheetAction {
    data object ChangeClicked : ChangePhotoBottomSheetActions
    data object RemoveClicked : ChangePhotoBottomSheetActions
}
