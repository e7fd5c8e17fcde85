/*
 * Hosts the sleep timer bottom sheet in a dialog fragment, which show adds to a FragmentManager
 * under a fixed tag.
 */
package com.bribevan.androidradio.feat.nowplaying.sleeptimer.ui

import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentManager

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment

class SleepTimerDialogFragment : RJBaseBottomSheetDialogFragment() {

    @Composable
    override fun SheetContent() {
        // Passing dismiss as a callback lets the Compose content close its own dialog.
        SleepTimerBottomSheet(this::dismiss)
    }

    companion object {
        const val TAG = "SleepTimerDialogFragment"

        fun show(manager: FragmentManager) {
            SleepTimerDialogFragment().show(manager, TAG)
        }
    }
}
