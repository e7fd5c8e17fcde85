/*
 * Shows a share sheet for a reel link and hands the link to the share target the user picks.
 * newInstance packs the link and optional tracking info into the fragment arguments, which the
 * properties read lazily on first use. The sheet's option callback runs onActionRequested, which
 * resolves the final link, dispatches it to the matching share helper, then closes the sheet.
 */
package com.bribevan.androidradio.reel.player

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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

internal class ReelShareDialogFragment : RJBaseBottomSheetDialogFragment() {
    /**
     * Read from the arguments on first access; newInstance always stores this key.
     */
    private val shareLink: String by requireArgString(SHARE_LINK_PARAM)
    /**
     * Null when the fragment has no arguments or no tracking was passed, which makes sharing use
     * the raw link.
     */
    private val tracking: ShareTrackingInfo? by lazy {
        arguments?.getParcelableCompat(TRACKING_PARAM, ShareTrackingInfo::class.java)
    }
    private val trackSharedLink: TrackSharedLink by inject()

    @Composable
    override fun SheetContent() {
        // The header has an empty title and no subtitle or thumbnail; capabilities turn off
        // Instagram story and turn on copy link.
        ShareBottomSheetContent(
            header = RJMenuBottomSheetHeader.Media(
                title = "",
                subtitle = null,
                thumbnail = null,
            ),
            capabilities = ItemShareCapabilities(canShareToInstagramStory = false, canCopyLink = true),
            onOptionSelected = ::onActionRequested,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    override fun enableImmersiveMode(): Boolean = false

    private fun onActionRequested(action: BottomSheetShareAction) {
        // Tracked link is only resolved when an action actually shares it
        val resolvedLink by lazy {
            // With tracking, the link comes from TrackSharedLink; without it, shareLink is used
            // unchanged. Being lazy, this runs at most once per selection.
            tracking
                ?.let { trackSharedLink(shareLink = shareLink, tracking = it.toTracking()) }
                ?: shareLink
        }

        when (action) {
            // Shares nothing, so the link is never resolved and trackSharedLink is not called; the
            // sheet is still dismissed below.
            BottomSheetShareAction.INSTAGRAM_STORY -> Unit
            BottomSheetShareAction.WHATSAPP -> requireActivity().shareLinkToWhatsApp(resolvedLink)
            BottomSheetShareAction.TELEGRAM -> requireActivity().shareLinkToTelegram(resolvedLink)
            BottomSheetShareAction.MESSAGES -> requireActivity().shareLinkToMessages(resolvedLink)
            BottomSheetShareAction.FACEBOOK -> requireActivity().shareLinkToFacebook(resolvedLink)
            BottomSheetShareAction.X -> requireActivity().shareLinkToX(resolvedLink)
            // Clipboard and chooser paths need a Context only, while the app-specific shares above
            // use the Activity.
            BottomSheetShareAction.COPY_LINK ->
                requireContext().copyToClipboard(
                    label = requireContext().getString(R.string.clipboard_label_reel_link),
                    link = resolvedLink,
                )
            BottomSheetShareAction.MORE ->
                requireContext().openShareChooser(
                    label = requireContext().getString(R.string.clipboard_label_share_reel),
                    link = resolvedLink,
                )
        }

        // Runs after every branch, so any selection closes the sheet.
        dismiss()
    }

    companion object {
        const val TAG = "ReelShareDialogFragment"
        private const val SHARE_LINK_PARAM = "ReelShareDialogFragment.SHARE_LINK_PARAM"
        private const val TRACKING_PARAM = "ReelShareDialogFragment.TRACKING"

        fun newInstance(
            shareLink: String,
            tracking: ShareTrackingInfo? = null,
        ): ReelShareDialogFragment =
            ReelShareDialogFragment().apply {
                arguments =
                    Bundle().apply {
                        putString(SHARE_LINK_PARAM, shareLink)
                        // A null tracking is stored as is and read back as null.
                        putParcelable(TRACKING_PARAM, tracking)
                    }
            }
    }
}
