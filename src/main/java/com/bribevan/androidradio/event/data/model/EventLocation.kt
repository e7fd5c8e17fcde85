/*
 * Event venue with a required place name plus optional address, map data and coordinates.
 */
package com.bribevan.androidradio.event.data.model

data class EventLocation(
    val place: String,
    val address: String?,
    val mapUrl: String?,
    val mapQuery: String?,
    val geoLocation: GeoLocation?,
)
