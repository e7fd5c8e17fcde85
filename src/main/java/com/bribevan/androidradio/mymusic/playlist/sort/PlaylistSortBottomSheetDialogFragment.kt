/*
 * Shows the playlist sort composable inside a bottom-sheet dialog fragment, which callers create
 * and show through the companion helper.
 */
package com.bribevan.androidradio.mymusic.playlist.sort

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment

class PlaylistSortBottomSheetDialogFragment : RJBaseBottomSheetDialogFragment() {
    override fun enableImmersiveMode(): Boolean = false

    @Composable
    override fun SheetContent() {
        // Passing the dismiss reference lets the dialog content close this sheet itself.
        Mp3PlaylistSortBottomDialog(::dismiss)
    }

    companion object {
        /**
         * The fragment manager records the shown sheet under this tag.
         */
        const val TAG = "PlaylistSortBottomSheetDialog"

        fun showSheet(fm: FragmentManager) {
            PlaylistSortBottomSheetDialogFragment().show(fm, TAG)
        }
    }
}
