package com.bribevan.data.repository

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

/**
 * Keeps the server's order of the `all` list.
 */
private fun RemoteAllEvents.toDomain(): List<Event> {
    return all.map { it.toDomain() }
}

/**
 * A missing location stays null; `near` and `upcoming` keep their server order.
 */
private fun RemoteEvents.toDomain(): Events {
    return Events(
        near = near.map(RemoteEvent::toDomain),
        upcoming = upcoming.map(RemoteEvent::toDomain),
        location = location?.toDomain()
    )
}

/**
 * Plain field copy. Nested geo location and calendar stay null when the server omits them.
 */
private fun RemoteEvent.toDomain(): Event {
    return Event(
        id = id,
        date = date,
        title = title,
        city = city,
        photo = photo,
        listingPhoto = listingPhoto,
        photoLarge = photoLarge,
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

private fun RemoteGeoLocation.toDomain(): GeoLocation {
    return GeoLocation(
        lat = lat,
        lon = lon
    )
}

private fun RemoteEventCalendar.toDomain(): EventCalendar {
    return EventCalendar(
        month = month,
        date = date
    )
}

/**
 * Public, unlike the other mappers, so it can be used outside this file.
 */
fun RemoteLocation.toDomain(): Location {
    return Location(
        cityId = cityId,
        city = city,
        country = country
    )
}
