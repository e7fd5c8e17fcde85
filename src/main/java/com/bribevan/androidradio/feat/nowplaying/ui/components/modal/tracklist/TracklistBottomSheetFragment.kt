/*
 * Shows a tracklist for one media item in a bottom sheet dialog that opens fully expanded. The
 * companion's show() packs the media id, title and the three optional text sources into arguments,
 * which the fragment reads back through property delegates. SheetContent turns those texts into
 * one kind of content and renders it. It also reacts to view-model side effects by opening the
 * paywall or dismissing. Tapping a synced row opens a child options sheet, and its result comes
 * back through the child fragment manager to the view model.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBarsIgnoringVisibility
import androidx.compose.foundation.layout.only
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.feat.nowplaying.viewmodel.TracklistBottomSheetViewModel
import com.bribevan.androidradio.feat.nowplaying.viewmodel.TracklistSheetSideEffect
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.core.ui.common.lifecycle.ConsumeSideEffects
import com.bribevan.domain.model.SyncedTracklistItem
import kotlinx.collections.immutable.toImmutableList
import org.koin.androidx.viewmodel.ext.android.viewModel

class TracklistBottomSheetFragment : RJBaseBottomSheetDialogFragment() {
    private val viewModel: TracklistBottomSheetViewModel by viewModel()
    /**
     * mediaId and title are read with requireArgString, so show() must always supply them; the
     * other three use getArgString because show() accepts null for them.
     */
    private val mediaId by requireArgString(ARG_MEDIA_ID)
    private val title by requireArgString(ARG_TITLE)
    private val trackList by getArgString(ARG_TRACK_LIST)
    private val trackListSynced by getArgString(ARG_TRACK_LIST_SYNCED)
    private val description by getArgString(ARG_DESCRIPTION)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is registered on childFragmentManager because the options sheet is shown
        // with that manager. Tying it to viewLifecycleOwner removes it when the view is destroyed.
        childFragmentManager.setFragmentResultListener(
            "SyncedTrackOptionsBottomSheet.REQUEST_KEY",
            viewLifecycleOwner,
        ) { _, bundle ->
            when (bundle.getString("SyncedTrackOptionsBottomSheet.RESULT_ACTION")) {
                "jump_to_time" -> {
                    viewModel.onJumpToTime(
                        mediaId = mediaId,
                        timeSeconds = bundle.getDouble("SyncedTrackOptionsBottomSheet.RESULT_TIME_SECONDS"),
                    )
                }

                "play_full_song" -> {
                    // A missing time id falls back to -1, and that value is filtered out so
                    // onPlayFullSong is called only with an id the child sheet actually put in the
                    // bundle.
                    val mp3Id = bundle.getInt("SyncedTrackOptionsBottomSheet.RESULT_MP3_ID", -1)
                    if (mp3Id != -1) {
                        viewModel.onPlayFullSong(mp3Id = mp3Id)
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Open fully expanded, skipping the collapsed state.
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // With skipCollapsed set, dragging the expanded sheet down hides it instead of
            // stopping at a peek height.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    @Composable @OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
    override fun SheetContent() {
        ConsumeSideEffects(viewModel.uiEvents, { uiEvent ->
            when (uiEvent) {
                is TracklistSheetSideEffect.LaunchPaywall -> {
                    // The sheet dismisses itself after launching the paywall. The isAdded check
                    // avoids dismissing a fragment that is no longer attached when the event
                    // arrives.
                    PaywallActivity.launchPaywallActivity(requireContext(), uiEvent.source)
                    if (isAdded) dismissAllowingStateLoss()
                }

                TracklistSheetSideEffect.Dismiss -> if (isAdded) dismissAllowingStateLoss()
            }
        })

        TracklistBottomSheetRoot(
            title = title,
            content = remember {
                toSheetContent(
                    trackList = trackList,
                    trackListSynced = trackListSynced,
                    description = description,
                )
            },
            onSyncedTrackClick = { row ->
                SyncedTrackOptionsBottomSheetFragment.show(
                    manager = childFragmentManager,
                    trackText = row.text,
                    timeSeconds = row.timeSeconds,
                    mp3Id = row.mp3Id,
                )
            },
            contentPadding = WindowInsets.navigationBarsIgnoringVisibility
                .only(WindowInsetsSides.Bottom)
                .asPaddingValues(),
        )
    }

    companion object {
        const val TAG = "TracklistBottomSheet"
        private const val ARG_MEDIA_ID = "$TAG.arg_media_id"
        private const val ARG_TITLE = "$TAG.arg_title"
        private const val ARG_TRACK_LIST = "$TAG.arg_track_list"
        private const val ARG_TRACK_LIST_SYNCED = "$TAG.arg_track_list_synced"
        private const val ARG_DESCRIPTION = "$TAG.arg_description"

        fun show(
            manager: FragmentManager,
            mediaId: String,
            title: String,
            trackList: String?,
            trackListSynced: String?,
            description: String?,
        ) {
            // A second call while a sheet with this tag is already in the manager does nothing,
            // which prevents stacked duplicate sheets.
            if (manager.findFragmentByTag(TAG) != null) return
            val bottomSheet = TracklistBottomSheetFragment().apply {
                arguments = bundleOf(
                    ARG_MEDIA_ID to mediaId,
                    ARG_TITLE to title,
                    ARG_TRACK_LIST to trackList,
                    ARG_TRACK_LIST_SYNCED to trackListSynced,
                    ARG_DESCRIPTION to description,
                )
            }
            bottomSheet.show(manager, TAG)
        }
    }
}

/**
 * Content is chosen in priority order. The synced list wins only if the string is non-empty and
 * parses to at least one item. Otherwise a non-empty plain list is split on newlines. If neither
 * applies, the description is shown. For example, trackListSynced = "" and trackList = "A\nB"
 * gives Tracks(["A", "B"]).
 */
private fun toSheetContent(
    trackList: String?,
    trackListSynced: String?,
    description: String?,
): TracklistSheetContent {
    trackListSynced
        ?.takeIf { it.isNotEmpty() }
        ?.let { SyncedTracklistItem.parseStringToSyncedTracklist(it) }
        ?.takeIf { it.isNotEmpty() }
        ?.let { return TracklistSheetContent.SyncedTracks(it.toSyncedTracklistRows()) }

    trackList
        ?.takeIf { it.isNotEmpty() }
        ?.let {
            return TracklistSheetContent.Tracks(
                it
                    .split(TRACK_SEPARATOR)
                    .toImmutableList(),
            )
        }

    // A null description becomes an empty Description rather than failing, so the sheet always has
    // some content.
    return TracklistSheetContent.Description(description.orEmpty())
}

private const val TRACK_SEPARATOR = "\n"
