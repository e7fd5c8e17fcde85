/*
 * Chooses what events are loaded for: an explicitly selected location or the default location.
 */
package com.bribevan.androidradio.event.data.model

import com.bribevan.domain.model.Location

sealed interface LoadKey {
    data class SelectedLocation(
        val location: Location,
    ) : LoadKey
    data object DefaultLocation : LoadKey
}
