/*
 * Shows a bottom sheet with the profile's photo and username and two actions that copy or share a
 * profile link. newInstance packs the link, username and image URL into arguments, where the link
 * is required and the other two may be null. Unlike the change photo sheet, results go straight to
 * a ShareMenuListener that the host context must implement, bound in onAttach before any view
 * exists. Each action button passes the link in a ShareMenuAction and then dismisses the sheet.
 */
package com.bribevan.androidradio.profile.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.databinding.DialogShareProfileBinding
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.visibleOrGone

class ShareProfileDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "ShareProfileDialogFragment"
        private const val SHARE_LINK_PARAM = "ShareProfileDialogFragment.SHARE_LINK_PARAM"
        private const val USERNAME_PARAM = "ShareProfileDialogFragment.USERNAME_PARAM"
        private const val PROFILE_IMAGE_URL_PARAM = "ShareProfileDialogFragment.PROFILE_IMAGE_URL_PARAM"
        fun newInstance(shareLink: String, username: String?, profileImageUrl: String?): ShareProfileDialogFragment {
            return ShareProfileDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(SHARE_LINK_PARAM, shareLink)
                    putString(USERNAME_PARAM, username)
                    putString(PROFILE_IMAGE_URL_PARAM, profileImageUrl)
                }
            }
        }
    }
    interface ShareMenuListener {
        fun onMenuActionClick(action: ShareMenuAction)
    }

    /**
     * Set in onAttach from the host context. It is public, so a caller may replace it after
     * attach, and the click handlers call whatever it holds at the time of the tap.
     */
    lateinit var listener: ShareMenuListener
    private lateinit var binding: DialogShareProfileBinding

    private val shareLink by requireArgString(SHARE_LINK_PARAM)
    private val profileImageUrl by getArgString(PROFILE_IMAGE_URL_PARAM)
    private val username by getArgString(USERNAME_PARAM)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface fails here at attach, with a message naming
        // the context, rather than later on a button tap.
        try {
            listener = context as ShareMenuListener
        } catch (err: ClassCastException) {
            throw ClassCastException("$context must implement ShareMenuListener")
        }
    }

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
        binding = DialogShareProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.cancelTv.setOnClickListener {
            dismiss()
        }
        // With a null or empty URL nothing is loaded and profileIv keeps whatever its layout sets.
        // Glide.with(this) ties the request to this fragment's lifecycle.
        if (!profileImageUrl.isNullOrEmpty()) {
            Glide.with(this)
                .load(profileImageUrl)
                .into(binding.profileIv)
        }
        // Hidden for a null or empty name. The text is still set afterwards, and a null username
        // leaves it blank.
        binding.profileUsernameTv.visibleOrGone(!username.isNullOrEmpty())
        binding.profileUsernameTv.text = username
        binding.copyLinkBtn.setOnClickListener {
            // The listener is called before dismiss, so the host handles the action while this
            // fragment is still attached.
            listener.onMenuActionClick(ShareMenuAction.CopyLink(shareLink))
            dismiss()
        }
        binding.shareProfileBtn.setOnClickListener {
            listener.onMenuActionClick(ShareMenuAction.ShareLink(shareLink))
            dismiss()
        }
    }

    override fun getTheme(): Int =  R.style.TransparentBottomSheetDialogTheme
}
