/*
 * Shows the confirm-email screen as a Compose bottom sheet for an email handed in through the
 * fragment arguments. show() stores the email under ARG_EMAIL and shows the sheet under TAG, and
 * the email property reads it back from the arguments. onCreateView hosts the Compose screen,
 * whose close action dismisses the sheet. onViewCreated then makes the view as tall as the screen
 * and opens the sheet fully expanded.
 */
package com.bribevan.androidradio.cta.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class ConfirmEmailBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * The email comes from the arguments bundle, which the fragment framework restores when the
     * fragment is recreated.
     */
    private val email by requireArgString(ARG_EMAIL)

    override fun getTheme() = R.style.ThemeOverlay_RJ_BottomSheetDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return ComposeView(context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    ConfirmEmailBottomSheet(
                        email = email,
                        onCloseClicked = { dismiss() },
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting the height to the display height makes the sheet fill the screen instead of
        // wrapping its content.
        view.layoutParams = view.layoutParams.apply {
            height = resources.displayMetrics.heightPixels
        }

        (dialog as? BottomSheetDialog)?.behavior?.run {
            // With skipCollapsed, dragging the sheet down hides it instead of stopping at the
            // collapsed height.
            skipCollapsed = true
            isFitToContents = true
            state = STATE_EXPANDED
        }
    }

    companion object {
        const val TAG = "ConfirmEmailBottomSheetFragment"
        /**
         * The key is prefixed with TAG, giving "ConfirmEmailBottomSheetFragment.arg_email".
         */
        private const val ARG_EMAIL = "$TAG.arg_email"

        fun show(email: String, manager: FragmentManager) {
            ConfirmEmailBottomSheetFragment()
                .apply {
                    arguments = bundleOf(ARG_EMAIL to email)
                }
                .show(manager, TAG)
        }
    }
}
