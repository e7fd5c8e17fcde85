/*
 * Hosts the filter options composable in a bottom sheet dialog fragment and dismisses itself once
 * an option selection is reported. Callers create it through newInstance and can use TAG when
 * showing it.
 */
package com.bribevan.androidradio.main.mymusic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.designsystem.theme.RJAppTheme

class MyMusicOptionsDialogFragment: RJBaseBottomSheetDialogFragment() {
    @Composable
    override fun SheetContent() {
        MyMusicOptionsBottomSheetContent(
            onOptionSelected = {
                dismiss()
            },
            Modifier.fillMaxWidth().padding(bottom = RJAppTheme.dimensions.gridunit_3)
        )
    }

    /**
     * Opts this sheet out of immersive mode.
     */
    override fun enableImmersiveMode() = false

    companion object {
        const val TAG = "MyMusicOptionsDialogFragment"
        fun newInstance(): MyMusicOptionsDialogFragment {
            return MyMusicOptionsDialogFragment()
        }
    }
}
