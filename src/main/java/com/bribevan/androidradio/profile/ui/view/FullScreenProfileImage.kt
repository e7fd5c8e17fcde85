/*
 * Shows a profile image in a bottom sheet that fills the screen. The image is loaded from a URL
 * string. show() stores that string in the fragment arguments under THUMBNAIL_KEY and then
 * displays the dialog. The thumbnail property reads the string back through requireArgString.
 * onCreateView puts the Compose content into a ComposeView. onViewCreated then sizes the sheet to
 * the display height and opens it fully expanded, so the sheet never rests in a partial state.
 */
package com.bribevan.androidradio.profile.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class FullScreenProfileImage : BottomSheetDialogFragment() {

    /**
     * The theme is supplied here, so every instance gets the same bottom-sheet overlay style
     * without the caller passing it.
     */
    override fun getTheme(): Int = R.style.ThemeOverlay_RJApp_BottomSheet

    /**
     * The value comes from the arguments bundle written in show(). The fragment should be created
     * through show() so that the key is present.
     */
    private val thumbnail: String by requireArgString(THUMBNAIL_KEY)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            // The content is bound to viewLifecycleOwner, which is the lifecycle of this view, not
            // the fragment's longer lifecycle.
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    FullScreenProfileImageContent(
                        imageUrl = thumbnail,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretch the sheet to the full screen height and open it expanded
        val layoutParams = view.layoutParams
        // The height is in raw pixels. On a display 2400 px high, the sheet's root view becomes
        // 2400 px tall.
        layoutParams.height = resources.displayMetrics.heightPixels
        view.layoutParams = layoutParams
        (dialog as BottomSheetDialog).run {
            // The peek height equals the full display height, so even a collapsed sheet would
            // cover the whole screen.
            behavior.peekHeight = resources.displayMetrics.heightPixels
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // With isFitToContents false, the expanded state is not limited to the height of the
            // content.
            behavior.isFitToContents = false
            // skipCollapsed makes a downward drag from the expanded state dismiss the sheet
            // instead of stopping at the collapsed state.
            behavior.skipCollapsed = true
            dismissWithAnimation = true
        }
    }

    companion object {
        /**
         * The key is prefixed with the class name to keep it distinct from other argument keys.
         */
        private const val THUMBNAIL_KEY = "FullScreenProfileImage.thumbnail_key"
        private const val TAG = "FullScreenProfileImage"
        /**
         * This creates a fresh fragment on each call. The URL is set as its arguments before it is
         * added to the manager under TAG.
         */
        fun show(thumbnail: String, manager: FragmentManager) {
            FullScreenProfileImage().apply {
                arguments = bundleOf(
                    THUMBNAIL_KEY to thumbnail,
                )
            }.show(manager, TAG)
        }
    }
}
