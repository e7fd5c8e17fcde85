/*
 * The events header shows either the user's location, which may be null, or a selected, non-null
 * location.
 */
package com.bribevan.androidradio.event.data.model

import com.bribevan.domain.model.Location

sealed interface EventsHeaderState {
    data class UserLocation(
        val userLocation: Location?,
    ) : EventsHeaderState

    data class SelectedLocation(
        val location: Location,
    ) : EventsHeaderState
}
