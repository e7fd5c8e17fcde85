/*
 * Latitude and longitude with an optional third value; toLatLng keeps only the first two.
 */
package com.google.maps.android

import com.google.android.gms.maps.model.LatLng

/**
 * JvmOverloads gives Java callers a two-argument constructor that leaves the third value null.
 */
data class FlexiblePoint @JvmOverloads constructor(
    val latitude: Double,
    val longitude: Double,
    val thirdDimensionValue: Double? = null
) {
    fun toLatLng(): LatLng {
        return LatLng(latitude, longitude)
    }
}
