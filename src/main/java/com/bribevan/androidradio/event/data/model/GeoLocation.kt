/*
 * Latitude and longitude coordinates, both stored as doubles.
 */
package com.bribevan.androidradio.event.data.model

data class GeoLocation(
    val lat: Double,
    val long: Double,
)
