/*
 * Reads the stored latitude and longitude and asks the events repository for events near them,
 * optionally narrowed to a city id.
 */
package com.bribevan.androidradio.media.library

import com.bribevan.domain.model.Events
import com.bribevan.domain.repository.EventsRepository
import com.bribevan.domain.repository.GlobalPreferencesRepository

class GetNearMeAndUpcomingEvents(
    private val globalPreferencesRepository: GlobalPreferencesRepository,
    private val eventsRepository: EventsRepository
) {
    suspend operator fun invoke(cityId: Int? = null): Events? {
        // Missing or non-numeric stored values become null rather than throwing, and are passed on
        // as null.
        val lat = globalPreferencesRepository.latitude?.toDoubleOrNull()
        val lng = globalPreferencesRepository.longitude?.toDoubleOrNull()
        return eventsRepository.getEvents(lat, lng, cityId)
    }
}
