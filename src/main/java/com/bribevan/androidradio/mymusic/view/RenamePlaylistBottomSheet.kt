/*
 * Lets the user edit a playlist name in a full-height bottom sheet and returns a non-empty result
 * through the Fragment Result API. show() stores the current name in the arguments, and the view
 * prefills the text field from them. Done posts the text under REQUEST_KEY, keyed by RESULT_KEY,
 * and then dismisses. The result goes to this fragment's parent FragmentManager, which is the
 * manager passed to show(), so the caller must register its listener there.
 */
package com.bribevan.androidradio.mymusic.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.BottomSheetRenamePlaylistBinding
import com.bribevan.androidradio.util.getArgString

internal class RenamePlaylistBottomSheet : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "RenamePlaylistBottomSheet"
        /**
         * This key is private, so only show() writes this argument. The argument may be null, and
         * setText(null) then leaves the field empty.
         */
        private const val PLAYLIST_NAME = "$TAG.playlist.name"
        const val REQUEST_KEY = "$TAG.request.key"
        const val RESULT_KEY = "$TAG.result.key"

        fun show(
            manager: FragmentManager,
            oldPlaylistName: String?
        ) {
            RenamePlaylistBottomSheet().also {
                it.arguments = bundleOf(
                    PLAYLIST_NAME to oldPlaylistName
                )
            }.show(manager, TAG)
        }
    }

    private val oldPlaylistName: String? by getArgString(PLAYLIST_NAME)

    private var _binding: BottomSheetRenamePlaylistBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun getTheme(): Int = R.style.ThemeOverlay_RJ_BottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetRenamePlaylistBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretching the root to the full display height, together with skipCollapsed and
        // STATE_EXPANDED below, makes the sheet open fully expanded and skip the collapsed state
        // when dragged down.
        view.layoutParams = view.layoutParams.apply { height = resources.displayMetrics.heightPixels }
        (dialog as? BottomSheetDialog)?.behavior?.let {
            it.skipCollapsed = true
            it.isFitToContents = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }

        binding.playlistName.setText(oldPlaylistName)
        binding.done.setOnClickListener {
            // An empty field does nothing and keeps the sheet open. Whitespace-only text counts as
            // non-empty and is sent.
            binding.playlistName.text?.toString()?.takeIf { it.isNotEmpty() }?.let {
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to it))
                dismiss()
            }
        }
        binding.cancel.setOnClickListener { dismiss() }
        binding.playlistName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The watcher is added after setText, so the prefill does not run this; Done's
                // enabled state only follows later edits.
                binding.done.isEnabled = s.isNullOrEmpty().not()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
