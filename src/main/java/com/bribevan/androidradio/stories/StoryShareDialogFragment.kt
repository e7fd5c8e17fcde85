/*
 * Shows a share bottom sheet for a story, built from arguments that newInstance() packs into a
 * bundle. onOptionSelected() turns the chosen action into a share intent carrying the link, a
 * clipboard copy or a ShareInstagram result, then closes the sheet. Results go to the parent
 * fragment manager under one request key. resultSent lets onDismiss() fall back to Dismissed only
 * when no result went out first.
 */
package com.bribevan.androidradio.stories

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.share.BottomSheetShareAction
import com.bribevan.androidradio.share.ItemShareCapabilities
import com.bribevan.androidradio.share.ShareBottomSheetContent
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.share.toTracking
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.shareLinkToFacebook
import com.bribevan.androidradio.util.shareLinkToMessages
import com.bribevan.androidradio.util.shareLinkToTelegram
import com.bribevan.androidradio.util.shareLinkToWhatsApp
import com.bribevan.androidradio.util.shareLinkToX
import com.bribevan.core.ui.modal.sheet.RJMenuBottomSheetHeader
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import com.bribevan.core.utils.android.context.copyToClipboard
import com.bribevan.core.utils.android.context.openShareChooser
import com.bribevan.domain.usecase.TrackSharedLink
import org.koin.android.ext.android.inject

/**
 * The story player's share sheet: the story's link to the share targets, or the story's video to an
 * Instagram story, which the player prepares (ShareInstagram). Closing it otherwise hands back
 * Dismissed, so the paused story plays on.
 */
class StoryShareDialogFragment : RJBaseBottomSheetDialogFragment() {
    private val shareMessage: String by requireArgString(SHARE_MESSAGE)
    private val trackSharedLink: TrackSharedLink by inject()
    /**
     * Set by sendResult() before the result is posted; onDismiss() reads it so Dismissed never
     * follows an earlier ShareInstagram.
     */
    private var resultSent = false

    @Composable
    override fun SheetContent() {
        // The header title falls back to an empty string when no user name was passed, and the
        // thumbnail may be null.
        val args = requireArguments()
        ShareBottomSheetContent(
            header = RJMenuBottomSheetHeader.Media(
                title = args.getString(USER_NAME).orEmpty(),
                subtitle = null,
                thumbnail = args.getParcelableCompat(USER_THUMBNAIL, Uri::class.java),
            ),
            capabilities = ItemShareCapabilities(canShareToInstagramStory = true, canCopyLink = true),
            onOptionSelected = ::onOptionSelected,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    private fun onOptionSelected(action: BottomSheetShareAction) {
        // Lazy, so the tracking call runs only for actions that read the link and never for the
        // Instagram option. With tracking info the link comes from trackSharedLink; otherwise the
        // raw share message is used.
        val link by lazy {
            requireArguments().getParcelableCompat(TRACKING, ShareTrackingInfo::class.java)
                ?.let { trackSharedLink(shareLink = shareMessage, tracking = it.toTracking()) }
                ?: shareMessage
        }
        when (action) {
            BottomSheetShareAction.INSTAGRAM_STORY -> {
                val video = requireArguments().getParcelableCompat(COVER_PHOTO, Uri::class.java)
                // Without a video URI in the arguments nothing is sent here, so the dismiss below
                // leads onDismiss() to report Dismissed instead.
                if (video != null) sendResult(ShareInstagram(video))
            }
            BottomSheetShareAction.WHATSAPP -> requireActivity().shareLinkToWhatsApp(link)
            BottomSheetShareAction.TELEGRAM -> requireActivity().shareLinkToTelegram(link)
            BottomSheetShareAction.MESSAGES -> requireActivity().shareLinkToMessages(link)
            BottomSheetShareAction.FACEBOOK -> requireActivity().shareLinkToFacebook(link)
            BottomSheetShareAction.X -> requireActivity().shareLinkToX(link)
            BottomSheetShareAction.COPY_LINK -> requireContext().copyToClipboard(
                label = getString(R.string.share_media),
                link = link,
            )
            BottomSheetShareAction.MORE -> requireContext().openShareChooser(
                label = getString(R.string.share_media),
                link = link,
            )
        }
        // Every option closes the sheet; link targets send no result of their own, so onDismiss()
        // then posts Dismissed.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // super runs first, then Dismissed is posted only when sendResult() has not run, for
        // example after a WhatsApp share or a swipe away.
        if (!resultSent) sendResult(Dismissed)
    }

    private fun sendResult(action: StoryShareMenuAction) {
        resultSent = true
        // The whole action object goes into the bundle under RESULT, so StoryShareMenuAction
        // values must be types a Bundle can hold or bundleOf throws.
        parentFragmentManager.setFragmentResult(REQUEST, bundleOf(RESULT to action))
    }

    companion object {
        /**
         * The listener on the parent fragment manager must register under this same REQUEST string
         * to receive the action.
         */
        private const val REQUEST = "StoryShareMenuDialogFragment.REQUEST"
        private const val RESULT = "StoryShareMenuDialogFragment.RESULT"
        private const val SHARE_MESSAGE = "StoryShareDialogFragment.SHARE_MESSAGE"
        private const val USER_THUMBNAIL = "StoryShareDialogFragment.USER_THUMBNAIL"
        private const val USER_NAME = "StoryShareDialogFragment.USER_NAME"
        private const val COVER_PHOTO = "StoryShareDialogFragment.COVER_PHOTO"
        private const val TRACKING = "StoryShareDialogFragment.TRACKING"

        fun newInstance(
            shareMessage: String,
            userThumbnailUri: Uri?,
            userName: String?,
            coverPhotoUri: Uri,
            trackingInfo: ShareTrackingInfo?,
        ) = StoryShareDialogFragment().apply {
            // A nullable thumbnail, name and tracking info are stored as nulls, and the readers
            // above treat each null as absent.
            arguments = bundleOf(
                SHARE_MESSAGE to shareMessage,
                USER_THUMBNAIL to userThumbnailUri,
                USER_NAME to userName,
                COVER_PHOTO to coverPhotoUri,
                TRACKING to trackingInfo,
            )
        }
    }
}
