/*
 * Shows the lyrics screen in a bottom sheet tinted with the current track's color. show() puts a
 * toolbar title into the fragment arguments, and those arguments are used to build the view model.
 * sheetConfig reads the view model's now-playing metadata to choose the sheet background.
 * SheetContent turns the screen's close, share and paywall callbacks into a dismissal or an
 * activity launch. onStart opens the sheet fully each time the fragment starts.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.lyrics

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsScreen
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.LyricsViewModel
import com.bribevan.androidradio.ui.screens.nowplaying.lyrics.share.ShareLyricsActivity
import com.bribevan.core.designsystem.sheet.SheetConfig
import com.bribevan.core.utils.android.bundle.ext.toCreationExtras
import org.koin.androidx.viewmodel.ext.android.viewModel

class LyricsBottomSheetFragment : RJBaseBottomSheetDialogFragment() {

    // The fragment arguments are passed to the view model as creation extras
    private val viewModel: LyricsViewModel by viewModel(
        extrasProducer = { requireArguments().toCreationExtras(this) ?: defaultViewModelCreationExtras }
    )

    @Composable
    override fun sheetConfig(): SheetConfig {
        // Collection pauses while the lifecycle is below started. A new metadata color recomposes
        // this config, so the background follows the track.
        val state = viewModel.nowPlayingMetadata.collectAsStateWithLifecycle()
        return SheetConfig.createDefault().copy(
            backgroundColor = state.value.color,
            contentColor = Color.White
        )
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun SheetContent() {
        // The bottom inset uses the navigation bar height even while the bar is hidden, so content
        // never sits under it when it reappears.
        LyricsScreen(
            viewModel = viewModel,
            onClosePlayer = {
                if (isAdded) {
                    // The isAdded check skips dismissal once the fragment is detached. The
                    // state-loss variant still dismisses after the host has saved its state.
                    dismissAllowingStateLoss()
                }
            },
            onShareClick = {
                ShareLyricsActivity.launchShareLyricsActivity(requireContext())
            },
            navigateToPaywall = { source ->
                PaywallActivity.launchPaywallActivity(
                    context = requireContext(),
                    source = source
                )
            },
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(
                    WindowInsets.navigationBarsIgnoringVisibility
                        .only(WindowInsetsSides.Bottom)
                )
        )
    }

    override fun onStart() {
        super.onStart()

        // If the dialog is not a BottomSheetDialog, the cast gives null and the sheet keeps its
        // default behavior.
        val dialog = dialog as? BottomSheetDialog
        dialog?.behavior?.apply {
            // With skipCollapsed set, dragging down from expanded hides the sheet instead of
            // stopping at a collapsed height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        const val TAG = "LyricsBottomSheet"

        fun show(manager: FragmentManager, title: String) {
            // The tag lookup stops repeated calls from stacking a second lyrics sheet.
            if (manager.findFragmentByTag(TAG) == null) {
                LyricsBottomSheetFragment().apply {
                    // The title travels under this key in the arguments that become the view
                    // model's creation extras.
                    arguments = bundleOf(
                        "com.bribevan.androidradio.TOOLBAR_TITLE" to title
                    )
                }.show(manager, TAG)
            }
        }
    }
}
