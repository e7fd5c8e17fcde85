/*
 * Shows a full-height bottom sheet for picking recommended artists, with its screen driven by a
 * Koin-injected view model's state flow. It closes itself when the view model emits a Saved side
 * effect. onStart forces the sheet open, and SheetContent passes view-model methods to the screen
 * as callbacks.
 */
package com.bribevan.androidradio.mymusic.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.mymusic.viewmodel.RecommendedArtistsSideEffect
import com.bribevan.androidradio.mymusic.viewmodel.RecommendedArtistsViewModel
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecommendedArtistsFragment : RJBaseBottomSheetDialogFragment() {
    private val viewModel: RecommendedArtistsViewModel by viewModel()

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With collapse skipped, dragging the sheet down goes straight to hidden instead of
            // stopping at a peek height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Composable
    override fun SheetContent() {
        // Keyed on the fragment, so ConsumeSideEffects gets the same handler lambda on every
        // recomposition.
        ConsumeSideEffects(viewModel.uiEvents, remember(this) {
            { effect: RecommendedArtistsSideEffect ->
                when (effect) {
                    // The isAdded check skips dismissing a fragment already detached, and the
                    // state-loss variant avoids the exception a normal dismiss throws after state
                    // is saved.
                    RecommendedArtistsSideEffect.Saved -> if (isAdded) dismissAllowingStateLoss()
                }
            }
        })

        // Collects only while the lifecycle is at least STARTED.
        val state by viewModel.state.collectAsStateWithLifecycle()

        RecommendedArtistsScreen(
            loading = state.loading,
            saving = state.saving,
            searchTerm = state.searchTerm,
            doneVisible = state.doneVisible,
            artists = state.artists,
            title = stringResource(R.string.add_artists),
            onArtistClicked = remember(viewModel) { viewModel::onArtistClicked },
            onDoneClicked = remember(viewModel) { viewModel::saveSelectedArtists },
            onQueryChanged = remember(viewModel) { viewModel::onQueryChanged },
            modifier = Modifier.fillMaxSize(),
            onBackClicked = remember(this) {{ if (isAdded) dismissAllowingStateLoss() }},
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    companion object {
        private const val TAG = "RecommendedArtistsFragment"

        fun show(
            manager: FragmentManager,
        ) {
            // The tag lets the FragmentManager find this sheet later.
            RecommendedArtistsFragment().show(manager, TAG)
        }
    }
}
