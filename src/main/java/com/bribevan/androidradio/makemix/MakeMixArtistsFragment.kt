/*
 * Shows a Compose bottom sheet whose view model is built from a parcelable args object stored in
 * the fragment's arguments bundle. The sheet is forced fully expanded on start. When the route
 * reports a side effect carrying artist ids, the fragment opens MakeMixResultsFragment with those
 * ids on the same parent manager and then dismisses itself. The route's other callback only
 * dismisses. Callers go through show(), which adds nothing while a fragment with the same tag is
 * present.
 */
package com.bribevan.androidradio.makemix

import android.app.Dialog
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MakeMixArtistsFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * Read lazily on first use, so a missing or wrong-typed bundle entry throws only when the view
     * model is first requested.
     */
    private val args: MakeMixArtistsArgs by lazy {
        arguments?.getParcelableCompat(ARGS_KEY, MakeMixArtistsArgs::class.java)
            ?: throw IllegalArgumentException("missing arg with key: $ARGS_KEY")
    }

    private val viewModel: MakeMixArtistsViewModel by viewModel { parametersOf(args) }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Composable
    override fun SheetContent() {
        MakeMixArtistsRoute(
            viewModel,
            { sideEffect ->
                MakeMixResultsFragment.show(
                    parentFragmentManager,
                    MakeMixResultsArgs(sideEffect.artistIds)
                )
                // The isAdded check avoids dismissing a detached fragment, and allowing state loss
                // lets this run after state is saved.
                if (isAdded) dismissAllowingStateLoss()
            },
            { if (isAdded) dismissAllowingStateLoss() },
            Modifier.fillMaxSize()
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        private const val ARGS_KEY = "args"
        private const val TAG = "MakeMixArtistsFragment"

        fun show(manager: FragmentManager, args: MakeMixArtistsArgs) {
            // A second call while a sheet with this tag exists is ignored.
            if (manager.findFragmentByTag(TAG) != null) return
            MakeMixArtistsFragment().apply {
                arguments = bundleOf(ARGS_KEY to args)
            }.show(manager, TAG)
        }
    }
}
