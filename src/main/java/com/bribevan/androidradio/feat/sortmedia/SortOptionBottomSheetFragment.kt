/*
 * Shows a bottom sheet whose Compose content lets the user pick a sort order, then closes. A pick
 * is sent back through the fragment result API: the request key is REQUEST_KEY and the bundle
 * holds the value under RESULT_KEY. Callers open the sheet with showSortOptionBottomSheet and must
 * listen on REQUEST_KEY to receive the pick.
 */
package com.bribevan.androidradio.feat.sortmedia

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.designsystem.theme.RJAppTheme

class SortOptionBottomSheetFragment : RJBaseBottomSheetDialogFragment() {
    
    @Composable
    override fun SheetContent() {
        SortOptionBottomSheetScreen(
            onCloseClicked = { sortOption ->
                // A null option means the sheet was closed without a selection
                if (sortOption != null) {
                    // The result is set before dismiss runs, so the listener gets the value even
                    // as the sheet closes.
                    setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to sortOption))
                }
                dismiss()
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = RJAppTheme.dimensions.gridunit_2),
        )
    }
    
    override fun enableImmersiveMode(): Boolean = false

    companion object {
        const val TAG = "SortOptionBottomSheetFragment"
        
        /**
         * Both keys are built from TAG, which keeps them apart from the keys that other fragments
         * use.
         */
        const val REQUEST_KEY = "${TAG}.REQUEST"
        const val RESULT_KEY = "${TAG}.RESULT"
        
        fun showSortOptionBottomSheet(
            fm: FragmentManager,
        ) {
            val fragment = SortOptionBottomSheetFragment()
            
            // TAG also names the fragment inside the manager, so it can be found later with
            // findFragmentByTag.
            fragment.show(fm, TAG)
        }
    }
}
