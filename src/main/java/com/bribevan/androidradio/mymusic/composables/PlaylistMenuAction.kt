/*
 * Wraps a selected playlist menu bottom-sheet option so it can be passed on as a menu bottom-sheet
 * action.
 */
package com.bribevan.androidradio.mymusic.composables

import com.bribevan.androidradio.mymusic.view.PlaylistMenuBottomSheet
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

data class PlaylistMenuAction(
	val selectedOption: PlaylistMenuBottomSheet.OptionSelected
) : RJMenuBottomSheetAction
