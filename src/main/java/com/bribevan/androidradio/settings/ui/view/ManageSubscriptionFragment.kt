/*
 * Hosts the Compose subscription management screen and feeds it the details flow of a view model
 * kept in the host activity's store, so the view model outlives this fragment. The view model is
 * built lazily on first read, which happens during composition, not at construction. Back presses
 * reach a callback that steps aside and re-dispatches the event. The screen's own back action pops
 * the parent fragment manager's back stack, and call-to-action links open through ChromeTabsUtil.
 */
package com.bribevan.androidradio.settings.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.bribevan.androidradio.common.ChromeTabsUtil
import com.bribevan.androidradio.settings.ui.composables.ManageSubscriptionScreen
import com.bribevan.androidradio.settings.ui.viewmodel.ManageSubscriptionViewModel
import com.bribevan.androidradio.ui.model.UIState
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import kotlin.LazyThreadSafetyMode

class ManageSubscriptionFragment : Fragment() {
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    // View model shared with the hosting activity, resolved through Koin
    private val viewModel: ManageSubscriptionViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ActivityViewModelInitializer(null, null, this, ActivityOwnerProvider(this))
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback turns itself off before re-dispatching; otherwise the dispatcher
                // would hand the same back event straight back to it. The next enabled callback,
                // or the activity's default handling, then receives it.
                onBackPressedCallback.isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }

        // Registered with the fragment as lifecycle owner, so it receives events only while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    val context = LocalContext.current
                    val lifecycleOwner = LocalLifecycleOwner.current

                    val details = viewModel.details
                    // Keyed on the flow and lifecycle owner, so recomposition keeps one
                    // lifecycle-gated flow. Collection pauses below STARTED, and Loading is shown
                    // until the first value arrives.
                    val state by remember(details, lifecycleOwner) {
                        details.flowWithLifecycle(
                            lifecycleOwner.lifecycle,
                            Lifecycle.State.STARTED
                        )
                    }.collectAsState(initial = UIState.Loading)

                    ManageSubscriptionScreen(
                        uiState = state,
                        ctaOnClick = { url ->
                            ChromeTabsUtil.launchLink(context, url)
                        },
                        onBackPressed = { parentFragmentManager.popBackStack() }
                    )
                }
            }
        }
    }

    companion object {
        fun newInstance(): ManageSubscriptionFragment {
            return ManageSubscriptionFragment()
        }
    }
}
