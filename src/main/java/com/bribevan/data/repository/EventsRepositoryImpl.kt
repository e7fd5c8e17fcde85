package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteAllEvents
import com.bribevan.data.service.model.RemoteEvent
import com.bribevan.data.service.model.RemoteEvents
import com.bribevan.domain.model.Event
import com.bribevan.domain.model.Events
import com.bribevan.domain.repository.EventsRepository

/**
 * Every method maps a network failure to null instead of throwing. A null result therefore means
 * the request failed.
 */
class EventsRepositoryImpl(private val service: BribeVanAPI) : EventsRepository {
    /**
     * The location arguments and cityId are forwarded unchanged, null included.
     */
    override suspend fun getEvents(latitude: Double?, longitude: Double?, cityId: Int?): Events? {
        val result = service.getEvents(latitude = latitude, longitude = longitude, cityId = cityId)
        return when (result) {
            is NetworkResult.Success<RemoteEvents> -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }

    override suspend fun getEvent(id: String): Event? {
        val result = service.getEvent(id)
        return when (result) {
            is NetworkResult.Success<RemoteEvent> -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }

    override suspend fun getAllEvents(): List<Event>? {
        val result = service.getAllEvents()
        return when (result) {
            is NetworkResult.Success<RemoteAllEvents> -> result.data.toDomain()
            is NetworkResult.Failure -> null
        }
    }
}
