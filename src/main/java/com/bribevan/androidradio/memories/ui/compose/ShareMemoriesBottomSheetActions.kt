/*
 * A sealed set of actions the memories share sheet reports when an option is picked: Instagram
 * story or download.
 */
package com.bribevan.androidradio.memories.ui.compose

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface ShareMemoriesBottomSheetActions : RJMenuBottomSheetAction {
  data object InstagramClicked : ShareMemoriesBottomSheetActions
  data object DownloadClicked : ShareMemoriesBottomSheetActions
}
