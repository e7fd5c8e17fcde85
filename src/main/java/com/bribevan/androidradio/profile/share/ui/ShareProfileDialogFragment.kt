/*
 * Shows the share-profile sheet as a bottom sheet dialog fragment. It reads the link, username and
 * image URL from the arguments that newInstance stores. When the user picks an option, the sheet
 * action is converted to a ShareMenuAction, delivered to the host context through
 * ShareMenuListener, and the sheet is dismissed. The host must implement ShareMenuListener, and
 * onAttach enforces this before any selection can reach the listener.
 */
package com.bribevan.androidradio.profile.share.ui

import android.content.Context
import android.os.Bundle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.profile.share.domain.ShareProfileBottomSheetActions
import com.bribevan.androidradio.util.getArgString
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.core.utils.android.uri.toUriOrEmpty

class ShareProfileDialogFragment : RJBaseBottomSheetDialogFragment() {

    /**
     * The link is a required argument. Username and image URL may be null; SheetContent turns them
     * into an empty name and a URI through orEmpty and toUriOrEmpty.
     */
    private val shareLink by requireArgString(SHARE_LINK_PARAM)
    private val profileImageUrl by getArgString(PROFILE_IMAGE_URL_PARAM)
    private val username by getArgString(USERNAME_PARAM)

    @Composable
    override fun SheetContent() {
        ShareProfileBottomSheetContent(
            name = username.orEmpty(),
            profileImageUri = profileImageUrl.toUriOrEmpty(),
            shareLink = shareLink,
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth()
        )
    }

    /**
     * Opts this sheet out of immersive mode.
     */
    override fun enableImmersiveMode(): Boolean {
        return false
    }

    /**
     * Each sheet action maps to the matching ShareMenuAction with the same link. The when covers
     * both sealed subtypes, so adding an action means adding a branch here.
     */
    private fun onActionRequested(action: ShareProfileBottomSheetActions) {
        when (action) {
            is ShareProfileBottomSheetActions.CopyClicked -> {
                listener.onMenuActionClick(ShareMenuAction.CopyLink(action.shareLink))
            }

            is ShareProfileBottomSheetActions.ShareClicked -> {
                listener.onMenuActionClick(ShareMenuAction.ShareLink(action.shareLink))
            }
        }
        // The sheet is dismissed after the listener has been notified, whichever option was
        // picked.
        dismiss()
    }

    /* ---------------------------------------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------------------------------------
     */

    lateinit var listener: ShareMenuListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The listener is the context this fragment attaches to, normally the host activity.
            listener = context as ShareMenuListener
        } catch (e: ClassCastException) {
            // A failed cast is rethrown with a message naming the context that lacks the
            // interface.
            throw ClassCastException("$context must implement ShareMenuListener")
        }
    }

    /* ---------------------------------------------------------------------------------------------
     * Listener
     * ---------------------------------------------------------------------------------------------
     */

    interface ShareMenuListener {
        fun onMenuActionClick(action: ShareMenuAction)
    }

    companion object {
        /**
         * TAG is also used as the prefix for the argument keys, which keeps them distinct within
         * the bundle.
         */
        const val TAG = "ShareProfileDialogFragment"

        private const val SHARE_LINK_PARAM = "$TAG.SHARE_LINK_PARAM"
        private const val USERNAME_PARAM = "$TAG.USERNAME_PARAM"
        private const val PROFILE_IMAGE_URL_PARAM = "$TAG.PROFILE_IMAGE_URL_PARAM"

        /**
         * Use this to create the fragment so its arguments exist. A null username or image URL is
         * stored as null and handled when the sheet is shown.
         */
        fun newInstance(
            shareLink: String,
            username: String?,
            profileImageUrl: String?,
        ) = ShareProfileDialogFragment().apply {
            arguments = Bundle().apply {
                putString(SHARE_LINK_PARAM, shareLink)
                putString(USERNAME_PARAM, username)
                putString(PROFILE_IMAGE_URL_PARAM, profileImageUrl)
            }
        }
    }
}
