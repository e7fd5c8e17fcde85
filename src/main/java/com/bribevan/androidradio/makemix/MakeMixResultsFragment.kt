/*
 * Shows make-mix results as a bottom sheet dialog that opens fully expanded, built from the
 * parcelable args that show stores in the arguments bundle. The fragment-scoped view model
 * receives those args as a Koin parameter, while the activity-scoped MediaBrowseViewModel receives
 * the paywall and playlist navigation actions. The Compose route reports effects back here:
 * premium content opens a child sheet, and opening a playlist or closing dismisses this sheet. The
 * sheet background follows uiState.topColor.
 */
package com.bribevan.androidradio.makemix

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.core.designsystem.sheet.SheetConfig
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class MakeMixResultsFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * Lazy so the bundle is read on first use, after show has attached it; a missing entry throws
     * IllegalArgumentException from requireNotNull.
     */
    private val args: MakeMixResultsArgs by lazy {
        requireNotNull(arguments?.getParcelableCompat(ARGS_KEY, MakeMixResultsArgs::class.java)) {
            "missing arg with key: $ARGS_KEY"
        }
    }

    /**
     * The parameter lambda reads args, so the first use of viewModel also needs the arguments
     * bundle in place.
     */
    private val viewModel: MakeMixResultsViewModel by viewModel { parametersOf(args) }
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onStart() {
        super.onStart()
        // Open the sheet fully expanded, without a collapsed step
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With skipCollapsed set, dragging down hides the sheet instead of leaving it at peek
            // height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun enableImmersiveMode() = false

    @Composable
    override fun sheetConfig(): SheetConfig {
        // Recomposes the config whenever uiState emits, so the sheet colour tracks topColor;
        // collection stops while the lifecycle is below STARTED.
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        return SheetConfig.createDefault().copy(backgroundColor = uiState.topColor)
    }

    @Composable
    override fun SheetContent() {
        MakeMixResultsRoute(
            viewModel = viewModel,
            onLaunchPaywall = { effect ->
                mediaBrowseViewModel.handleAction(
                    MediaBrowseViewModel.Action.NavigateToPaywallScreen(effect.source)
                )
            },
            onShowPremiumContent = { effect ->
                PremiumContentSheetFragment.show(
                    childFragmentManager,
                    effect.title,
                    effect.subtitle,
                    effect.artworkUrl,
                )
            },
            onOpenPlaylist = { effect ->
                mediaBrowseViewModel.handleAction(
                    MediaBrowseViewModel.Action.HandleMediaItem(
                        MediaBrowserCompat.MediaItem(
                            MediaDescriptionCompat.Builder()
                                .setMediaId(effect.mediaId)
                                .build(),
                            MediaBrowserCompat.MediaItem.FLAG_BROWSABLE,
                        )
                    )
                )
                if (isAdded) dismissAllowingStateLoss()
            },
            onClose = { if (isAdded) dismissAllowingStateLoss() },
            modifier = Modifier.fillMaxSize(),
        )
    }

    companion object {
        private const val TAG = "MakeMixResultsFragment"
        private const val ARGS_KEY = "args"

        fun show(manager: FragmentManager, args: MakeMixResultsArgs) {
            // Returns early if a sheet with this tag is already present, so repeated calls do not
            // stack sheets.
            if (manager.findFragmentByTag(TAG) != null) return
            MakeMixResultsFragment().apply {
                arguments = bundleOf(ARGS_KEY to args)
            }.show(manager, TAG)
        }
    }
}
