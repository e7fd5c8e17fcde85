/*
 * Hosts the Compose location search screen in a Fragment and reports what the user picks back to
 * whoever opened it. The city comes in through the arguments set by newInstance and is read by the
 * userCity delegate. Picks go out through the fragment result API under REQUEST_KEY, with one of
 * two bundle keys telling a new default apart from a selected location. The mappers at the end
 * convert between the domain Location and SelectedLocation in both directions.
 */
package com.bribevan.androidradio.event.ui.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.bribevan.androidradio.util.requireArgString
import com.bribevan.androidradio.util.setLifecycleAwareContent
import com.bribevan.core.designsystem.theme.RJAppTheme
import com.bribevan.domain.model.Location

/**
 * Key shared by newInstance, which writes the city, and the userCity delegate, which reads it, so
 * both must use this same constant.
 */
internal const val ATTR_USER_CITY = "com.bribevan.androidradio_ATTR_USER_CITY"

internal class LocationSearchFragment : Fragment() {

    /**
     * Build the fragment through newInstance so this argument is present.
     */
    private val userCity by requireArgString(ATTR_USER_CITY)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Uses viewLifecycleOwner, which ends when the view is destroyed, not the fragment's own
        // lifecycle.
        setLifecycleAwareContent(viewLifecycleOwner) {
            RJAppTheme {
                Surface(color = RJAppTheme.colorScheme.background) {
                    // A new default is sent without leaving the screen, while a selection is sent
                    // first and then pops the back stack. Both use REQUEST_KEY, so the listener
                    // tells them apart by which result key the bundle holds.
                    LocationSearchScreen(
                        userCity = userCity,
                        onBackPressed = {
                            requireActivity().supportFragmentManager.popBackStack()
                        },
                        onDefaultChanged = { defaultLocation ->
                            setFragmentResult(
                                requestKey = REQUEST_KEY,
                                result = bundleOf(
                                    RESULT_KEY_DEFAULT_LOCATION to defaultLocation.toSelectedLocation(),
                                )
                            )
                        },
                        onLocationSelected = { newLocation ->
                            setFragmentResult(
                                requestKey = REQUEST_KEY,
                                result = bundleOf(
                                    RESULT_KEY_SELECTED_LOCATION to newLocation.toSelectedLocation(),
                                )
                            )
                            requireActivity().supportFragmentManager.popBackStack()
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "LocationSearchFragment"
        fun newInstance(
            userCity: String
        ): LocationSearchFragment = LocationSearchFragment().apply {
            arguments = bundleOf(
                ATTR_USER_CITY to userCity,
            )
        }

        /**
         * A parent listening with this key receives either RESULT_KEY_SELECTED_LOCATION or
         * RESULT_KEY_DEFAULT_LOCATION.
         */
        const val REQUEST_KEY: String = "LocationSearchFragment.REQUEST"
        const val RESULT_KEY_SELECTED_LOCATION: String = "LocationSearchFragment.ResultSelectedLocation"
        const val RESULT_KEY_DEFAULT_LOCATION: String = "LocationSearchFragment.ResultDefaultLocation"
    }
}

// Mappers

internal fun SelectedLocation.toLocation(): Location = Location(
    id = id,
    city = cityName,
    countryCode = countryCode,
)

/**
 * Inverse of toLocation, mapping city to cityName, so a Location survives the round trip through
 * the result bundle.
 */
internal fun Location.toSelectedLocation(): SelectedLocation = SelectedLocation(
    id = id,
    cityName = city,
    countryCode = countryCode,
)
