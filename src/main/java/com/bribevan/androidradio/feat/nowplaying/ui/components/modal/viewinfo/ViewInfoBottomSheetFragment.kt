/*
 * Shows the current song's info sections in a bottom sheet that opens fully expanded, and reports
 * the tapped row's tag back through the fragment result API. SheetContent collects the view
 * model's state and passes it to ViewInfoBottomSheetRoot with a click callback. That callback
 * stores the tag under RESULT_TAG in a result for REQUEST_KEY, then closes the sheet. The
 * companion show() adds a sheet only when none is already registered under TAG.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.viewinfo

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.feat.nowplaying.viewmodel.ViewInfoBottomSheetViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Bottom sheet showing info sections for the current song.
 *
 * Results:
 *  - [REQUEST_KEY] / [RESULT_TAG]: emitted when the user selects an info row,
 *    with the row's tag.
 */
class ViewInfoBottomSheetFragment : RJBaseBottomSheetDialogFragment() {
    /**
     * Koin's viewModel() delegate resolves the view model on first access, scoped to this
     * fragment.
     */
    private val viewModel: ViewInfoBottomSheetViewModel by viewModel()

    // Open fully expanded, skipping the collapsed state.
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Runs after super.onStart(), when the dialog and its behavior exist; the as? cast
            // skips this if the dialog is not a BottomSheetDialog.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Needed because navigationBarsIgnoringVisibility is an experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun SheetContent() {
        // Collection pauses while the lifecycle is below STARTED; each new state recomposes the
        // sheet.
        val state by viewModel.state.collectAsStateWithLifecycle()

        // The result is set before dismissal, and isAdded avoids dismissing a detached fragment;
        // the bottom padding keeps the navigation-bar inset even while the bars are hidden.
        ViewInfoBottomSheetRoot(
            state = state,
            onTagClick = { tag: String ->
                setFragmentResult(
                    requestKey = REQUEST_KEY,
                    result = bundleOf(RESULT_TAG to tag)
                )
                if (isAdded) dismissAllowingStateLoss()
            },
            modifier = Modifier.fillMaxSize(),
            contentPadding = WindowInsets.navigationBarsIgnoringVisibility
                .only(WindowInsetsSides.Bottom)
                .asPaddingValues()
        )
    }

    companion object {
        const val TAG = "ViewInfoBottomSheet"
        const val REQUEST_KEY = "ViewInfoBottomSheet.REQUEST_KEY"
        const val RESULT_TAG = "ViewInfoBottomSheet.RESULT_TAG"

        fun show(manager: FragmentManager) {
            // A second call finds the existing sheet by TAG and does nothing.
            if (manager.findFragmentByTag(TAG) == null) {
                ViewInfoBottomSheetFragment().show(manager, TAG)
            }
        }
    }
}
