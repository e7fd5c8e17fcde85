/*
 * Hosts the events screen as Compose content inside a fragment and turns the screen's callbacks
 * into activity-level navigation and media selection. Tapping an event converts it to a media item
 * and hands it to the host activity. The "show all" and "change location" actions push new
 * fragments onto the back stack through MainLauncherActivity. Location search results come back
 * through a fragment result listener registered in onViewCreated, and are then unpacked and
 * forwarded to the view model.
 */
package com.bribevan.androidradio.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import com.bribevan.androidradio.FragmentDataHelper
import com.bribevan.androidradio.event.EventsListViewModel
import com.bribevan.androidradio.event.EventsScreen
import com.bribevan.androidradio.event.data.model.toMediaItem
import com.bribevan.androidradio.event.ui.all.AllEventsFragment
import com.bribevan.androidradio.event.ui.location.LocationSearchFragment
import com.bribevan.androidradio.event.ui.location.SelectedLocation
import com.bribevan.androidradio.event.ui.location.toLocation
import com.bribevan.androidradio.main.MainLauncherActivity
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.core.utils.android.bundle.ext.getParcelableCompat
import org.koin.androidx.viewmodel.ext.android.viewModel

class EventsFragment : Fragment() {

    /**
     * Resolved through Koin, this view model receives the location search results unpacked in
     * setFragmentResultListener.
     */
    private val viewModel: EventsListViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(inflater.context).apply {
            setLifecycleAwareContent(viewLifecycleOwner) {
                RJAppTheme {
                    Surface(
                        color = RJAppTheme.colorScheme.background,
                        contentColor = RJAppTheme.colorScheme.onBackground,
                    ) {
                        // Each callback casts requireActivity(), so the host must be both a
                        // FragmentDataHelper and a MainLauncherActivity; any other host makes the
                        // cast throw when the callback runs. When the selected location or its
                        // city is null, the location search opens with an empty string.
                        EventsScreen(
                            onEventSelected = { eventItem ->
                                val mediaItem = eventItem.toMediaItem()
                                (requireActivity() as FragmentDataHelper).onMediaItemSelected(mediaItem)
                            },
                            showAllEvent = {
                                (requireActivity() as MainLauncherActivity).addFragmentToBackStack(
                                    AllEventsFragment(),
                                )
                            },
                            onBackPressed = {
                                parentFragmentManager.popBackStack()
                            },
                            showChangeLocation = { selectedLocation ->
                                (requireActivity() as MainLauncherActivity).addFragmentToBackStack(
                                    LocationSearchFragment.newInstance(selectedLocation?.city.orEmpty()),
                                )
                            },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentListener()
    }

    private fun setFragmentListener() {
        // The request key and both bundle keys must match the strings LocationSearchFragment uses
        // to publish its result, or the result never arrives here.
        setFragmentResultListener("LocationSearchFragment.REQUEST") { _, bundle ->
            val defaultLocation: SelectedLocation? = bundle.getParcelableCompat(
                "LocationSearchFragment.ResultDefaultLocation",
                SelectedLocation::class.java,
            )
            // A key that is missing from the bundle yields null, and that null is passed on
            // unchanged rather than converted.
            val selectedLocation: SelectedLocation? = bundle.getParcelableCompat(
                "LocationSearchFragment.ResultSelectedLocation",
                SelectedLocation::class.java,
            )

            // Both values go to the view model together, after conversion from the parcelable
            // SelectedLocation to the location type it expects.
            viewModel.onLocationSearchResult(
                defaultLocation = defaultLocation?.toLocation(),
                selectedLocation = selectedLocation?.toLocation(),
            )
        }
    }
}
