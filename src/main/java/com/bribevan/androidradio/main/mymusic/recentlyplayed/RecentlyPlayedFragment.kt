/*
 * Hosts a Compose UI inside a Fragment: onCreateView returns a ComposeView whose content is set
 * against the view lifecycle owner and wraps RecentlyPlayedScreenRoot in the app theme and a
 * background-coloured Surface. The screen gets a back callback that pops the parent fragment
 * manager's back stack, so leaving the screen removes this fragment.
 */
package com.bribevan.androidradio.main.mymusic.recentlyplayed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class RecentlyPlayedFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground
                    ) {
                        // Keyed on this fragment, so the same lambda is kept across recompositions
                        // instead of being rebuilt on each pass.
                        val onBackSignal = remember(this@RecentlyPlayedFragment) {
                            { parentFragmentManager.popBackStack() }
                        }
                        RecentlyPlayedScreenRoot(onBackSignal)
                    }
                }
            }
        }
    }

    companion object {
        const val TAG = "RecentlyPlayedFragment"

        fun newInstance(): RecentlyPlayedFragment = RecentlyPlayedFragment()
    }
}
