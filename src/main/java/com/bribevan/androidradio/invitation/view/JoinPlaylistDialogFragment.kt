/*
 * Shows a full-screen dialog that hosts the Compose JoinPlaylistScreen and cannot be cancelled by
 * the user. newInstance stores a CtaOverlay in the arguments, and the viewModel delegate reads it
 * back and hands it to JoinPlaylistViewModel as a Koin parameter. When the screen reports success,
 * the resulting action goes to the activity-scoped MediaBrowseViewModel. If that action is null, a
 * non-fatal error is recorded instead. The dialog dismisses itself after success or close.
 */
package com.bribevan.androidradio.invitation.view

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import com.bribevan.androidradio.R
import com.bribevan.androidradio.common.MediaBrowseViewModel
import com.bribevan.androidradio.invitation.JoinPlaylistViewModel
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.logging.Log
import com.bribevan.domain.model.CtaOverlay
import java.io.Serializable
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class JoinPlaylistDialogFragment : DialogFragment() {

    private val viewModel: JoinPlaylistViewModel by viewModel {
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        val bundle = requireArguments()
        // The typed getSerializable overload is only available from API 33
        val action = if (Build.VERSION.SDK_INT >= 33) {
            bundle.getSerializable(ACTION_KEY, Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(ACTION_KEY) as? Serializable
        }
        // Passes null when the key is absent or, below API 33, when the stored value is not
        // Serializable.
        parametersOf(action)
    }

    /**
     * Shared with the host activity, so the action handed over here outlives this dialog's
     * dismissal.
     */
    private val mediaBrowseViewModel: MediaBrowseViewModel by activityViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Back presses and outside taps no longer dismiss, so the dialog closes only through
        // onSuccess and onClose.
        isCancelable = false

        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        JoinPlaylistScreen(
                            viewModel = viewModel,
                            onSuccess = { action ->
                                action?.let {
                                    // dismiss still runs after this call, whether or not an action
                                    // was present.
                                    mediaBrowseViewModel.handleAction(action)
                                } ?: run { logBadActionWhenJoiningPlaylist() }

                                dismiss()
                            },
                            onClose = this@JoinPlaylistDialogFragment::dismiss,
                        )
                    }
                }
            }
        }
    }

    private fun logBadActionWhenJoiningPlaylist() {
        Log.recordNonFatal(
            TAG,
            IllegalStateException("Joining the playlist was successful, but the action taken afterward was null.")
        )
    }

    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle
    }

    companion object {
        const val TAG = "JoinPlaylistDialogFragment"
        private const val ACTION_KEY = "JoinPlaylistAction.key"

        fun newInstance(action: CtaOverlay): JoinPlaylistDialogFragment =
            JoinPlaylistDialogFragment().apply {
                arguments = Bundle().apply {
                    // This compiles only because CtaOverlay is Serializable, and the same key is
                    // read back in the viewModel delegate.
                    putSerializable(ACTION_KEY, action)
                }
            }
    }
}
