/*
 * Shows a full-height bottom sheet that asks the user to confirm adding to the playlist whose id
 * was passed to show. show stores the id in the arguments and displays the sheet under TAG.
 * playlistMediaId reads the id back from those arguments. Confirming sends a result under
 * REQUEST_KEY with ADD_TO_PLAYLIST_RESULT set to true and the id under PLAYLIST_MEDIA_ID_RESULT,
 * then dismisses. Cancel dismisses without a result, so this class never sends a false flag.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.BottomSheetConfirmAddToPlaylistBinding
import com.bribevan.androidradio.util.requireArgString

class ConfirmAddToPlaylistBottomSheet : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "ConfirmAddToPlaylistBottomSheet"
        private const val PLAYLIST_MEDIA_ID = "$TAG.PLAYLIST_MEDIA_ID"
        const val REQUEST_KEY = "$TAG.request_key"
        const val ADD_TO_PLAYLIST_RESULT = "$TAG.ADD_TO_PLAYLIST_RESULT"
        const val PLAYLIST_MEDIA_ID_RESULT = "$TAG.PLAYLIST_MEDIA_ID_RESULT"

        /**
         * The arguments are set before show, so they are present when the fragment is created and
         * when it is restored.
         */
        fun show(manager: FragmentManager, playlistId: String) {
            ConfirmAddToPlaylistBottomSheet().apply {
                arguments = bundleOf(
                    PLAYLIST_MEDIA_ID to playlistId,
                )
                show(manager, TAG)
            }
        }
    }

    private var _binding: BottomSheetConfirmAddToPlaylistBinding? = null
    private val binding get() = _binding!!

    /**
     * Read from the arguments bundle under the same key that show writes.
     */
    private val playlistMediaId by requireArgString(PLAYLIST_MEDIA_ID)

    override fun getTheme() = R.style.ThemeOverlay_RJ_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetConfirmAddToPlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the sheet's root to the full display height in pixels, for example 2400 on a
        // 1080×2400 screen.
        view.updateLayoutParams {
            height = resources.displayMetrics.heightPixels
        }
        // If the dialog is not a BottomSheetDialog, the safe cast yields null and the behavior
        // tweaks are skipped.
        val behavior = (dialog as? BottomSheetDialog)?.behavior
        behavior?.apply {
            // With skipCollapsed set and the state set to expanded, the sheet opens fully and
            // skips the collapsed step when it is dragged down.
            skipCollapsed = true
            isFitToContents = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }

        // The result is sent before dismiss, so the caller's listener receives the id while the
        // sheet is closing.
        binding.add.setOnClickListener {
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    ADD_TO_PLAYLIST_RESULT to true,
                    PLAYLIST_MEDIA_ID_RESULT to playlistMediaId
                )
            )
            dismiss()
        }
        binding.cancel.setOnClickListener {
            dismiss()
        }
    }
}
