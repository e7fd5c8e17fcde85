/*
 * Shows the play queue in a bottom sheet dialog whose content is drawn with Compose from the state
 * of a Koin-provided view model. User actions in the composable go straight to view model methods.
 * The view model answers with side effects: open the paywall, show the premium content sheet, or
 * open a child remove sheet. That child sheet reports back through a fragment result, which is
 * turned into a remove or hide call on the view model. The sheet closes itself whenever no track
 * is playing.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.queue

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.billing.ui.content.PremiumContentSheetFragment
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingQueueSheetSideEffect
import com.bribevan.androidradio.feat.nowplaying.viewmodel.NowPlayingQueueSheetViewModel
import com.bribevan.core.designsystem.sheet.SheetConfig
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import org.koin.androidx.viewmodel.ext.android.viewModel

class NowPlayingQueueBottomSheetFragment :
    RJBaseBottomSheetDialogFragment() {
    /**
     * Resolved lazily through Koin the first time it is read, so the view model is not touched
     * before the fragment is attached.
     */
    private val viewModel: NowPlayingQueueSheetViewModel by viewModel()

    override fun onViewCreated(
        view: View,
        savedInstanceState: android.os.Bundle?,
    ) {
        // The listener uses childFragmentManager because the remove sheet is shown on that
        // manager. It is tied to viewLifecycleOwner, so it is dropped when the view is destroyed.
        super.onViewCreated(view, savedInstanceState)
        // Results from the remove/hide sheet opened on long press of a queue item
        childFragmentManager.setFragmentResultListener(
            "RemoveFromQueueBottomSheet.REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle: android.os.Bundle ->
            if (!bundle.containsKey("RemoveFromQueueBottomSheet.RESULT_SLOT_ID")) return@setFragmentResultListener
            // A missing slot id or a missing action ends the callback without calling the view
            // model.
            val queueSlotId = bundle.getString("RemoveFromQueueBottomSheet.RESULT_SLOT_ID") ?: return@setFragmentResultListener
            val action = bundle.getString("RemoveFromQueueBottomSheet.RESULT_ACTION") ?: return@setFragmentResultListener
            // Only "remove" and "hide" are handled; any other action string is ignored.
            when (action) {
                "remove" -> viewModel.removeQueueItem(queueSlotId)
                "hide" -> viewModel.onHideFromSuggestedClicked(queueSlotId)
            }
        }
    }

    /**
     * The dialog and its behavior exist by onStart, so the expanded state can be set here.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With skipCollapsed, dragging the sheet down hides it instead of stopping at a
            // collapsed height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Composable
    override fun sheetConfig(): SheetConfig {
        val colors = RJAppTheme.colorScheme
        // Only the two colors change from the default config; they come from the current theme.
        return SheetConfig
            .createDefault()
            .copy(
                backgroundColor = colors.background,
                contentColor = colors.onBackground,
            )
    }

    @Composable
    override fun SheetContent() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        val currentTrack = state.currentTrack

        // Effects that open further sheets also use childFragmentManager, matching the result
        // listener above.
        com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects(viewModel.uiEvents, { effect ->
            when (effect) {
                is NowPlayingQueueSheetSideEffect.LaunchPaywall -> {
                    PaywallActivity.launchPaywallActivity(requireContext(), effect.source)
                    // The isAdded check prevents dismissing a detached fragment.
                    // dismissAllowingStateLoss does not throw if state was already saved while the
                    // paywall was starting.
                    if (isAdded) dismissAllowingStateLoss()
                }

                is NowPlayingQueueSheetSideEffect.ShowPremiumContentSheet -> {
                    PremiumContentSheetFragment.show(
                        childFragmentManager,
                        effect.title,
                        effect.subtitle,
                        effect.artworkUrl,
                    )
                }

                is NowPlayingQueueSheetSideEffect.ShowRemoveFromQueue -> {
                    RemoveFromQueueBottomSheetFragment.show(
                        childFragmentManager,
                        effect.queueSlotId,
                        effect.albumArtUri,
                        effect.title,
                        effect.subtitle,
                        effect.section,
                    )
                }
            }
        })

        // The whole queue layout depends on a current track, so a null track shows no content.
        if (currentTrack != null) {
            NowPlayingQueueBottomSheet(
                currentTrack = currentTrack,
                playPauseControl = state.playPauseControl,
                queueItems = state.queueItems,
                onClearQueueClicked = viewModel::onClearQueueClicked,
                nextUpQueue = state.nextUpQueue,
                upNextSubtitle = state.upNextSubtitle,
                suggestedQueue = state.suggestedQueue,
                isCurrentTrackSuggested = state.isCurrentTrackSuggested,
                onItemClick = viewModel::onQueueItemClick,
                onMoveQueueItem = viewModel::moveQueueItem,
                onLongPressQueueItem = viewModel::onQueueItemLongPress,
            )
        } else {
            // Nothing is playing, so there is no queue to show
            LaunchedEffect(Unit) {
                // LaunchedEffect(Unit) runs once for as long as this branch stays in the
                // composition, so the dismiss is requested only once.
                if (isAdded) dismissAllowingStateLoss()
            }
        }
    }

    companion object {
        const val TAG = "NowPlayingQueueBottomSheet"

        fun show(manager: FragmentManager) {
            // The tag lookup means a second call made while the sheet is already present adds no
            // duplicate.
            if (manager.findFragmentByTag(TAG) == null) {
                NowPlayingQueueBottomSheetFragment().show(manager, TAG)
            }
        }
    }
}
