/*
 * Shows a non-cancelable dialog whose content is the CTA overlay Compose screen, themed with
 * RJAppTheme. Both view models are scoped to the host activity, so the screen reads the shared
 * CtaViewModel and sends its actions to the activity's MediaBrowseViewModel. Back presses and
 * outside taps can't close it; the screen's onClose callback dismisses it.
 */
package com.bribevan.androidradio.cta.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.cta.ui.viewmodel.CtaViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class CtaOverlayDialogFragment : DialogFragment() {

    /**
     * Activity-scoped, so this dialog sees the same instance as the activity instead of getting
     * its own.
     */
    private val viewModel: CtaViewModel by activityViewModel()
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    companion object {
        const val TAG = "Cta-Overlay"

        fun newInstance(): CtaOverlayDialogFragment {
            return CtaOverlayDialogFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val composeView = ComposeView(inflater.context)

        // Turns off dismissal by back press and outside touch, leaving onClose as the screen's
        // exit.
        isCancelable = false

        composeView.setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground
                ) {
                    CtaOverlayScreen(
                        viewModel = viewModel,
                        handleAction = mediaBrowseViewModel::handleAction,
                        onClose = {
                            if (isAdded) {
                                dismissAllowingStateLoss()
                            }
                        }
                    )
                }
            }
        }

        return composeView
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle
    }
}
