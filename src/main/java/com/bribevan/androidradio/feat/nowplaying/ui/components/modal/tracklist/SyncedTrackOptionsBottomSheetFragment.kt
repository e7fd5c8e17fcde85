/*
 * Hosts the synced track options sheet in a dialog fragment and reports the user's choice to the
 * caller through fragment results. The static show() packs the track text, start time and optional
 * mp3 id into arguments. SheetContent reads them back, decides whether play full song is offered,
 * and wires both options to setResultAndDismiss. That method publishes a bundle under REQUEST_KEY
 * carrying the action string plus the original time and mp3 id, so the listener needs no state of
 * its own, and then closes the sheet.
 */
package com.bribevan.androidradio.feat.nowplaying.ui.components.modal.tracklist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment

class SyncedTrackOptionsBottomSheetFragment : RJBaseBottomSheetDialogFragment() {
    companion object {
        const val REQUEST_KEY = "SyncedTrackOptionsBottomSheet.REQUEST_KEY"
        const val RESULT_ACTION = "SyncedTrackOptionsBottomSheet.RESULT_ACTION"
        const val RESULT_TIME_SECONDS = "SyncedTrackOptionsBottomSheet.RESULT_TIME_SECONDS"
        const val RESULT_MP3_ID = "SyncedTrackOptionsBottomSheet.RESULT_MP3_ID"
        const val ACTION_RESULT_JUMP_TO_TIME = "jump_to_time"
        const val ACTION_RESULT_PLAY_FULL_SONG = "play_full_song"
        /**
         * Sentinel stored in both arguments and results when there is no mp3, since a Bundle int
         * cannot hold null.
         */
        const val NO_MP3_ID = -1

        const val TAG = "SyncedTrackOptionsBottomSheet"
        private const val ARG_TRACK_TEXT = "$TAG.arg_track_text"
        private const val ARG_TIME_SECONDS = "$TAG.arg_time_seconds"
        private const val ARG_MP3_ID = "$TAG.arg_mp3_id"

        fun show(
            manager: FragmentManager,
            trackText: String,
            timeSeconds: Double,
            mp3Id: Int?
        ) {
            // If a fragment is already registered under TAG, the call does nothing, so repeated
            // calls add at most one sheet.
            val alreadyShowing = manager.findFragmentByTag(TAG) != null
            if (alreadyShowing) return

            SyncedTrackOptionsBottomSheetFragment()
                .apply {
                    arguments = bundleOf(
                        ARG_TRACK_TEXT to trackText,
                        ARG_TIME_SECONDS to timeSeconds,
                        ARG_MP3_ID to (mp3Id ?: NO_MP3_ID)
                    )
                }
                .show(manager, TAG)
        }
    }

    @Composable
    override fun SheetContent() {
        val args = requireArguments()
        val trackText = args.getString(ARG_TRACK_TEXT).orEmpty()
        // Any stored id other than -1 enables play full song. For example, mp3Id 42 shows two
        // options, while null (stored as -1) shows one.
        val showPlayFullSong = args.getInt(ARG_MP3_ID, NO_MP3_ID) != NO_MP3_ID
        val onJumpClick = remember(this) {
            {
                setResultAndDismiss(ACTION_RESULT_JUMP_TO_TIME)
                Unit
            }
        }
        val onPlayFullSongClick = remember(this) {
            {
                setResultAndDismiss(ACTION_RESULT_PLAY_FULL_SONG)
                Unit
            }
        }
        SyncedTrackOptionsBottomSheet(
            trackText = trackText,
            showPlayFullSong = showPlayFullSong,
            onJumpToTimeClick = onJumpClick,
            onPlayFullSongClick = onPlayFullSongClick
        )
    }

    private fun setResultAndDismiss(action: String) {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                RESULT_ACTION to action,
                RESULT_TIME_SECONDS to requireArguments().getDouble(ARG_TIME_SECONDS),
                RESULT_MP3_ID to requireArguments().getInt(ARG_MP3_ID, NO_MP3_ID)
            )
        )
        dismiss()
    }
}
