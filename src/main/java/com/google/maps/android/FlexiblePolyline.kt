/*
 * Points stored with precision and third-dimension settings; toLatLngs converts each point in
 * order, dropping third values.
 */
package com.google.maps.android

import com.google.android.gms.maps.model.LatLng

data class FlexiblePolyline(
    val points: List<FlexiblePoint>,
    val precision: Int,
    val thirdDimension: ThirdDimension,
    val thirdDimensionPrecision: Int
) {
    fun toLatLngs(): List<LatLng> {
        return points.map { it.toLatLng() }
    }
}
