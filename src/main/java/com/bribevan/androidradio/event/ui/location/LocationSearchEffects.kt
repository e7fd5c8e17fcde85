/*
 * One-shot events from a location search, each carrying the chosen Location as a pick or new
 * default.
 */
package com.bribevan.androidradio.event.ui.location

import com.bribevan.domain.model.Location

internal interface LocationSearchEffects {
    data class LocationSelected(val selectedLocation: Location) : LocationSearchEffects
    data class OnDefaultLocationChanged(val selectedLocation: Location) : LocationSearchEffects
}
