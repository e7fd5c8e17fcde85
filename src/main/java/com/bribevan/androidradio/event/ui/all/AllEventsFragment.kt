/*
 * Hosts the all-events Compose screen inside a Fragment. onCreateView returns a ComposeView whose
 * content is set through setLifecycleAwareContent with the view's lifecycle owner, wrapped in the
 * app theme and a Surface. Going back pops the parent back stack, and a selected event is turned
 * into a media item with toMediaItem and passed to the activity.
 */
package com.bribevan.androidradio.event.ui.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.event.data.model.toMediaItem
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme

class AllEventsFragment : Fragment() {

    /**
     * Builds the view in code, so no layout is inflated and the inflater supplies only the
     * context.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(
                    color = RJAppTheme.colorScheme.background,
                    contentColor = RJAppTheme.colorScheme.onBackground
                ) {
                    // The selection callback casts the activity to FragmentDataHelper, so a host
                    // activity that does not implement it throws ClassCastException when an event
                    // is chosen. popBackStack is asynchronous, so the pop happens on a later
                    // frame.
                    AllEventsScreen(
                        onBackPressed = { parentFragmentManager.popBackStack() },
                        onEventSelected = { item ->
                            (requireActivity() as FragmentDataHelper).onMediaItemSelected(
                                item.toMediaItem()
                            )
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }
}
