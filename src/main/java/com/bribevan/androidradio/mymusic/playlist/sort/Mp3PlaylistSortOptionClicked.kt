/*
 * Wraps a playlist sort option so it can be sent as a menu bottom-sheet action.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetAction

data class Mp3PlaylistSortOptionClicked(
    val option: Mp3PlaylistSortOption,
) : RJMenuBottomSheetAction
