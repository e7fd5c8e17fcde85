package com.bribevan.data.repository

import com.bribevan.core.network.NetworkResult
import com.bribevan.data.service.BribeVanAPI
import com.bribevan.data.service.model.RemoteAllEvents
import com.bribevan.data.service.model.RemoteEvent
import com.bribevan.data.service.model.RemoteEventCalendar
import com.bribevan.data.service.model.RemoteEvents
import com.bribevan.data.service.model.RemoteGeoLocation
import com.bribevan.data.service.model.RemoteLocation
import com.bribevan.domain.model.Event
import com.bribevan.domain.model.EventCalendar
import com.bribevan.domain.model.Events
import com.bribevan.domain.model.GeoLocation
import com.bribevan.domain.model.Location
import com.bribevan.domain.repository.EventsRepository

class EventsRepositoryImpl(private val service: BribeVanAPI) : EventsRepository {
    /**
     * The three optional arguments are passed through by name without checks, so any mix of nulls
     * reaches the service.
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

/**
 * Maps every entry in all, keeping the order the server sent.
 */
private fun RemoteAllEvents.toDomain(): List<Event> {
    return all.map { it.toDomain() }
}

private fun RemoteEvents.toDomain(): Events {
    return Events(
        near = near.map(RemoteEvent::toDomain),
        upcoming = upcoming.map(RemoteEvent::toDomain),
        location = location?.toDomain()
    )
}

/**
 * Some names differ between the models: listingPhoto feeds listThumbnail and photoLarge feeds
 * thumbnail, so these pairs must stay matched when fields change.
 */
private fun RemoteEvent.toDomain(): Event {
    return Event(
        id = id,
        date = date,
        title = title,
        city = city,
        photo = photo,
        listThumbnail = listingPhoto,
        thumbnail = photoLarge,
        phone = phone,
        ticketLink = ticketLink,
        tickets = tickets,
        description = description,
        shortTitle = shortTitle,
        shortDescription = shortDescription,
        shareLink = shareLink,
        time = time,
        address = address,
        location = location,
        friendlyDate = friendlyDate,
        imageHeight = imageHeight,
        imageWidth = imageWidth,
        mapLink = mapLink,
        mapQuery = mapQuery,
        geoLocation = geoLocation?.toDomain(),
        calendar = calendar?.toDomain(),
        bgColors = bgColors,
        slides = slides
    )
}

/**
 * Renames lon to long and copies both values as they are.
 */
private fun RemoteGeoLocation.toDomain(): GeoLocation {
    return GeoLocation(
        lat = lat,
        long = lon
    )
}

private fun RemoteEventCalendar.toDomain(): EventCalendar {
    return EventCalendar(
        month = month,
        date = date
    )
}

/**
 * Public, unlike the other mappers here; it renames cityId to id and country to countryCode.
 */
fun RemoteLocation.toDomain(): Location {
    return Location(
        id = cityId,
        city = city,
        countryCode = country
    )
}
