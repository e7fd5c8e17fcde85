/*
 * Shows a bottom sheet that offers to change or remove the profile photo, and sends the chosen
 * action back through the fragment result API. newInstance stores whether a photo exists in the
 * arguments. onViewCreated reads that flag to decide whether the remove option is shown and wired.
 * A parent listening on REQUEST_KEY reads a ChangePhotoMenuAction under RESULT_KEY, and cancelling
 * dismisses the sheet without setting any result.
 */
package com.bribevan.androidradio.profile.ui.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.changephoto.ui.ChangePhotoMenuAction
import com.bribevan.androidradio.databinding.FragmentDialogChangePhotoBinding
import com.bribevan.androidradio.util.gone
import com.bribevan.androidradio.util.requireArgBoolean
import com.bribevan.androidradio.util.visible

class ChangePhotoDialogFragment: BottomSheetDialogFragment() {

    companion object {
        @Suppress("unused")
        const val TAG = "ChangePhotoDialogFragment"
        /**
         * Callers register a result listener with this key on the FragmentManager that shows this
         * dialog to receive the chosen action.
         */
        const val REQUEST_KEY = "ChangePhotoDialogFragment.REQUEST"
        const val RESULT_KEY = "ChangePhotoDialogFragment.RESULT"
        private const val PARAM_HAS_PHOTO = "ChangePhotoDialogFragment.PARAM_HAS_PHOTO"
        /**
         * Arguments survive recreation of the fragment, so the flag travels in them. Creating
         * instances here puts in place the key that hasPhoto later reads.
         */
        fun newInstance(hasPhoto: Boolean): ChangePhotoDialogFragment {
            return ChangePhotoDialogFragment().apply {
                arguments = bundleOf(PARAM_HAS_PHOTO to hasPhoto)
            }
        }
    }
    private val hasPhoto by requireArgBoolean(PARAM_HAS_PHOTO)
    private lateinit var binding: FragmentDialogChangePhotoBinding

    /**
     * The show listener runs once the dialog is on screen, after its behavior is attached to the
     * sheet. The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as BottomSheetDialog).setOnShowListener {
            // Show the bottom sheet fully expanded
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentDialogChangePhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        // Without a photo the remove button gets no click listener and is hidden, so RemovePhoto
        // can only be sent when hasPhoto was true.
        if (hasPhoto) {
            binding.removePhotoBtn.setOnClickListener {
                // The result is set before dismiss, so it is queued for the parent's listener even
                // as this fragment is removed.
                setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to ChangePhotoMenuAction.RemovePhoto))
                dismiss()
            }
            binding.removePhotoBtn.visible()
        } else {
            binding.removePhotoBtn.gone()
        }
        binding.changePhotoBtn.setOnClickListener {
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to ChangePhotoMenuAction.ChangePhoto))
            dismiss()
        }
    }

    /**
     * Style resource used for the dialog that onCreateDialog builds.
     */
    override fun getTheme(): Int =  R.style.TransparentBottomSheetDialogTheme
}
