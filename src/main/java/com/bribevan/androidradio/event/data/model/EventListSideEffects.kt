/*
 * One-off event list effect that asks to show a location change, carrying the user's default
 * location.
 */
package com.bribevan.androidradio.event.data.model

import com.bribevan.domain.model.Location

sealed interface EventListSideEffects {
    data class ShowChangeLocation(
        val userDefaultLocation: Location,
    ) : EventListSideEffects
}
