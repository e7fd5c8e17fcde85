/*
 * Holds the lat and long coordinates as doubles, compared by value through data class equality.
 */
package com.bribevan.domain.model

data class GeoLocation(val lat: Double, val long: Double)
