package com.bribevan.androidradio.media.library

import com.bribevan.domain.model.Event
import com.bribevan.domain.repository.EventsRepository

class GetEvent(
    private val eventsRepository: EventsRepository
) {
    /** Null when the event could not be loaded. */
    suspend operator fun invoke(id: String): Event? = fetchOrNull("event $id") { eventsRepository.getEvent(id) }
}
