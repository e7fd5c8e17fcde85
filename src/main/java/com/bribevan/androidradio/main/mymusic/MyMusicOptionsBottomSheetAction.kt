/*
 * Sheet action carrying the tapped filter option, which the content composable hands to the view
 * model's onOptionSelected.
 */
package com.bribevan.androidradio.main.mymusic

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

sealed interface MyMusicOptionsBottomSheetAction: RJMenuBottomSheetAction {

    data class OptionClicked(val option: MusicFilterOption): MyMusicOptionsBottomSheetAction
}
