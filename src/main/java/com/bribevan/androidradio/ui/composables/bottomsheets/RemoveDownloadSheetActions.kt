/*
 * Defines the two removal choices that a menu bottom sheet can report back.
 */
package com.bribevan.androidradio.ui.composables.bottomsheets

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

internal enum class RemoveDownloadSheetActions : RJMenuBottomSheetAction {
    RemoveFromDownloadsOnly,
    RemoveFromAllMusic,
}
