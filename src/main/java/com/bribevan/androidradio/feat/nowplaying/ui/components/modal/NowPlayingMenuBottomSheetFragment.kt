/*
 * Shows a bottom sheet of menu options from a Koin-injected view model, and reports the tapped
 * option's action back to the caller as a fragment result before closing.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.viewmodel.ext.android.viewModel

class NowPlayingMenuBottomSheetFragment : RJBaseBottomSheetDialogFragment() {

    private val viewModel: NowPlayingMenuViewModel by viewModel()

    @Composable
    override fun SheetContent() {
        // Recomposes whenever the view model publishes a new options list, collecting only while
        // the lifecycle is at least STARTED.
        val options by viewModel.options.collectAsStateWithLifecycle()
        NowPlayingMenuBottomSheet(
            options = options,
            onOptionSelected = { action ->
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to action))
                dismiss()
            },
        )
    }

    companion object {
        const val TAG: String = "NowPlayingMenuBottomSheet"
        const val REQUEST_KEY: String = "NowPlayingMenuBottomSheet.REQUEST_KEY"
        const val RESULT_KEY: String = "NowPlayingMenuBottomSheet.RESULT_KEY"

        /**
         * Each call builds a fresh sheet tagged with TAG.
         */
        fun show(manager: FragmentManager) {
            NowPlayingMenuBottomSheetFragment()
                .show(manager, TAG)
        }
    }
}
