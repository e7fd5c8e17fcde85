package com.bribevan.androidradio.common.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bribevan.androidradio.R
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment
import com.bribevan.androidradio.share.BottomSheetShareAction
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat

/**
 * The share sheet of an image made in the app (the lyrics poster): pick where to share it, see the
 * poster, then share the rendered image to an Instagram story (on the sticker's colours) or through
 * the system's share chooser.
 */
class ShareImageDialogFragment : RJBaseBottomSheetDialogFragment() {

    private val sticker: ShareImageSticker
        get() = requireNotNull(requireArguments().getParcelableCompat(ARG_STICKER, ShareImageSticker::class.java))

    @Composable
    override fun SheetContent() {
        val sticker = sticker
        ShareImageBottomSheetContent(
            previewData = PreviewData(
                title = sticker.title,
                subtitle = sticker.subtitle,
                lyricsSnippet = sticker.lyricsSnippet,
                artworkUri = sticker.artworkUri,
                stickerBackgroundColor = sticker.stickerBackgroundColor,
            ),
            onActionRequested = ::onActionRequested,
            modifier = Modifier.fillMaxWidth(),
        )
    }

    /** A null [imageUri] means the poster could not be rendered: nothing is shared. */
    private fun onActionRequested(imageUri: Uri?, action: BottomSheetShareAction) {
        if (imageUri != null) {
            val intent = Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            if (action == BottomSheetShareAction.INSTAGRAM_STORY) {
                requireActivity().grantUriPermission(PACKAGE_INSTAGRAM, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(
                    Intent(ACTION_INSTAGRAM_ADD_TO_STORY).setType("image/*").setPackage(PACKAGE_INSTAGRAM)
                        .putExtra(EXTRA_STICKER_ASSET, imageUri)
                        .putExtra(EXTRA_TOP_COLOR, sticker.topColor)
                        .putExtra(EXTRA_BOTTOM_COLOR, sticker.bottomColor)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                )
            } else {
                startActivity(Intent.createChooser(intent, getString(R.string.share)))
            }
        }
        dismiss()
    }

    companion object {
        private const val ARG_STICKER = "ShareImageDialogFragment.STICKER"

        private const val PACKAGE_INSTAGRAM = "com.instagram.android"
        private const val ACTION_INSTAGRAM_ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY"
        private const val EXTRA_STICKER_ASSET = "interactive_asset_uri"
        private const val EXTRA_TOP_COLOR = "top_background_color"
        private const val EXTRA_BOTTOM_COLOR = "bottom_background_color"

        fun newInstance(sticker: ShareImageSticker): ShareImageDialogFragment = ShareImageDialogFragment().apply {
            arguments = Bundle().apply { putParcelable(ARG_STICKER, sticker) }
        }
    }
}
