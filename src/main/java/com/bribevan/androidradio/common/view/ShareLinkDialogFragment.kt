package com.bribevan.androidradio.common.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.share.BottomSheetShareAction
import com.bribevan.androidradio.share.ShareTrackingInfo
import com.bribevan.androidradio.share.toTracking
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
 * The share sheet of an item: its header (title, subtitle, artwork), the apps to share its link
 * to, and, with an Instagram sticker, a story preview. With tracking info, the link that leaves
 * the app carries a share id that the server records.
 */
class ShareLinkDialogFragment : RJBaseBottomSheetDialogFragment() {

    private val trackSharedLink: TrackSharedLink by inject()

    private val title: String get() = requireArguments().getString(ARG_TITLE).orEmpty()
    private val link: String get() = requireArguments().getString(ARG_LINK).orEmpty()
    private val chooserTitle: String get() = requireArguments().getString(ARG_CHOOSER_TITLE).orEmpty()
    private val subtitle: String? get() = requireArguments().getString(ARG_SUBTITLE)
    private val imageUri: Uri? get() = requireArguments().getParcelableCompat(ARG_IMAGE_URI, Uri::class.java)
    private val sticker: ShareInstagramSticker?
        get() = requireArguments().getParcelableCompat(ARG_STICKER, ShareInstagramSticker::class.java)
    private val tracking: ShareTrackingInfo?
        get() = requireArguments().getParcelableCompat(ARG_TRACKING, ShareTrackingInfo::class.java)

    @Composable
    override fun SheetContent() {
        ShareLinkBottomSheetContent(
            header = RJMenuBottomSheetHeader.Media(title = title, subtitle = subtitle, thumbnail = imageUri),
            previewData = sticker?.let {
                ShareLinkPreviewData(
                    title = it.title,
                    subtitle = it.subtitle,
                    artworkUri = it.artworkUri,
                    circleArtwork = it.circleArtwork,
                    stickerBackgroundColor = it.stickerBackgroundColor,
                )
            },
            onActionRequested = ::onActionRequested,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    private fun onActionRequested(stickerUri: Uri?, action: BottomSheetShareAction) {
        // The link is tracked once, and only when an action really shares it.
        val resolvedLink by lazy {
            tracking?.let { trackSharedLink(link, it.toTracking()) } ?: link
        }
        when (action) {
            BottomSheetShareAction.INSTAGRAM_STORY -> stickerUri?.let { shareStickerToInstagramStory(it, resolvedLink) }
            BottomSheetShareAction.WHATSAPP -> requireActivity().shareLinkToWhatsApp(resolvedLink)
            BottomSheetShareAction.TELEGRAM -> requireActivity().shareLinkToTelegram(resolvedLink)
            BottomSheetShareAction.MESSAGES -> requireActivity().shareLinkToMessages(resolvedLink)
            BottomSheetShareAction.FACEBOOK -> requireActivity().shareLinkToFacebook(resolvedLink)
            BottomSheetShareAction.X -> requireActivity().shareLinkToX(resolvedLink)
            BottomSheetShareAction.COPY_LINK -> requireContext().copyToClipboard(chooserTitle, resolvedLink)
            BottomSheetShareAction.MORE -> requireContext().openShareChooser(chooserTitle, resolvedLink)
        }
        dismiss()
    }

    /** Instagram's story composer, with the captured sticker on the item's colours. */
    private fun shareStickerToInstagramStory(stickerUri: Uri, link: String) {
        val sticker = sticker
        val intent = Intent(ACTION_INSTAGRAM_ADD_TO_STORY)
            .setType("image/*")
            .setPackage(PACKAGE_INSTAGRAM)
            .putExtra(EXTRA_STICKER_ASSET, stickerUri)
            .putExtra(EXTRA_CONTENT_URL, link)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (sticker != null) {
            intent.putExtra(EXTRA_TOP_COLOR, sticker.topColor)
            intent.putExtra(EXTRA_BOTTOM_COLOR, sticker.bottomColor)
        }
        requireActivity().grantUriPermission(PACKAGE_INSTAGRAM, stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(intent)
    }

    companion object {
        private const val ARG_TITLE = "ShareLinkDialogFragment.TITLE"
        private const val ARG_LINK = "ShareLinkDialogFragment.LINK"
        private const val ARG_CHOOSER_TITLE = "ShareLinkDialogFragment.CHOOSER_TITLE"
        private const val ARG_IMAGE_URI = "ShareLinkDialogFragment.IMAGE_URI"
        private const val ARG_STICKER = "ShareLinkDialogFragment.STICKER"
        private const val ARG_SUBTITLE = "ShareLinkDialogFragment.SUBTITLE"
        private const val ARG_IS_NOW_PLAYING = "ShareLinkDialogFragment.IS_NOW_PLAYING"
        private const val ARG_TRACKING = "ShareLinkDialogFragment.TRACKING"

        private const val PACKAGE_INSTAGRAM = "com.instagram.android"
        private const val ACTION_INSTAGRAM_ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY"
        private const val EXTRA_STICKER_ASSET = "interactive_asset_uri"
        private const val EXTRA_CONTENT_URL = "content_url"
        private const val EXTRA_TOP_COLOR = "top_background_color"
        private const val EXTRA_BOTTOM_COLOR = "bottom_background_color"

        /**
         * [dialogTitle] and [subtitle] head the sheet, [shareBody] is the link shared,
         * [chooserTitle] names the system chooser and the clipboard entry.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            dialogTitle: String,
            shareBody: String,
            chooserTitle: String,
            imageUri: Uri?,
            instagramSticker: ShareInstagramSticker? = null,
            subtitle: String? = null,
            isNowPlaying: Boolean = false,
            tracking: ShareTrackingInfo? = null,
        ): ShareLinkDialogFragment = ShareLinkDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, dialogTitle)
                putString(ARG_LINK, shareBody)
                putString(ARG_CHOOSER_TITLE, chooserTitle)
                putParcelable(ARG_IMAGE_URI, imageUri)
                putParcelable(ARG_STICKER, instagramSticker)
                putString(ARG_SUBTITLE, subtitle)
                putBoolean(ARG_IS_NOW_PLAYING, isNowPlaying)
                putParcelable(ARG_TRACKING, tracking)
            }
        }

        /** The link-first form: [link], [chooserTitle], [imageUri], sticker, then the header. */
        @JvmStatic
        fun newInstance(
            link: String,
            chooserTitle: String,
            imageUri: Uri?,
            instagramSticker: ShareInstagramSticker?,
            title: String,
            subTitle: String?,
        ): ShareLinkDialogFragment = newInstance(
            dialogTitle = title,
            shareBody = link,
            chooserTitle = chooserTitle,
            imageUri = imageUri,
            instagramSticker = instagramSticker,
            subtitle = subTitle,
        )
    }
}
