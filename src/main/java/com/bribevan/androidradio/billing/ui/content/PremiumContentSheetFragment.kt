/*
 * Shows a bottom sheet that offers premium access for one piece of content. The title, subtitle
 * and artwork URL are packed into fragment arguments and read back when the Compose content is
 * drawn. Callers go through the companion `show`, which quietly skips the request when it cannot
 * be shown. Tapping the get-premium action opens the paywall with source SelectPlayPodcast and
 * then dismisses the sheet.
 */
package com.bribevan.androidradio.billing.ui.content

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.bribevan.androidradio.billing.ui.model.PaywallSource
import com.bribevan.androidradio.billing.ui.view.PaywallActivity
import com.bribevan.androidradio.feat.nowplaying.ui.components.modal.RJBaseBottomSheetDialogFragment

internal class PremiumContentSheetFragment : RJBaseBottomSheetDialogFragment() {

    companion object {
        private const val TAG = "PremiumContentSheet"
        private const val ARG_TITLE = "title"
        private const val ARG_SUBTITLE = "subtitle"
        private const val ARG_ARTWORK_URL = "artworkUrl"

        fun show(
            manager: FragmentManager,
            title: String,
            subtitle: String?,
            artworkUrl: String?
        ) {
            // Calling `show` after the state is saved would make the fragment commit throw, so the
            // request is dropped instead.
            if (manager.isStateSaved) return
            // The tag check stops repeated taps from stacking a second sheet; the sheet already
            // showing keeps its original arguments.
            if (manager.findFragmentByTag(TAG) != null) return
            val fragment = PremiumContentSheetFragment().apply {
                arguments = bundleOf(
                    ARG_TITLE to title,
                    ARG_SUBTITLE to subtitle,
                    ARG_ARTWORK_URL to artworkUrl
                )
            }
            fragment.show(manager, TAG)
        }
    }

    override fun enableImmersiveMode(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ensure the sheet is fully expanded and doesn't allow a collapsed preview state.
        (dialog as? BottomSheetDialog)?.apply {
            // With `skipCollapsed` set, dragging down dismisses the sheet instead of stopping it
            // at the peek height.
            behavior.skipCollapsed = true
            behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
            dismissWithAnimation = true
        }
    }

    @Composable
    override fun SheetContent() {
        val args = requireArguments()
        // A missing title becomes an empty string, while the subtitle and artwork stay nullable
        // for the content to handle.
        val title = args.getString(ARG_TITLE).orEmpty()
        val subtitle = args.getString(ARG_SUBTITLE)
        val artworkUrl = args.getString(ARG_ARTWORK_URL)

        PremiumContentSheetContent(
            title = title,
            subtitle = subtitle,
            artworkUrl = artworkUrl,
            onGetPremium = {
                PaywallActivity.launchPaywallActivity(
                    requireContext(),
                    PaywallSource.SelectPlayPodcast
                )
                dismiss()
            }
        )
    }
}
