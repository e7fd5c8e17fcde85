package com.google.maps.android.location

import android.location.Location
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Produces a [Flow] of location updates from this [FusedLocationProviderClient]
 * according to the supplied [locationRequest].
 *
 * The [Looper] to run the callback can be customized by providing it as a parameter.
 * By default, the main looper in read from.
 *
 * Note: This requires permission `android.permission.ACCESS_COARSE_LOCATION`.
 */
fun FusedLocationProviderClient.locationEvents(
    locationRequest: LocationRequest,
    looper: Looper = Looper.getMainLooper()
): Flow<Location> = callbackFlow<Location> {

    // Convenience method for requesting updates from the [FusedLocationProviderClient]
    // using the specified [LocationCallback].
    // The [trySend] method will attempt to place the value into the channel's
    // buffer without suspending.
    // If you use a different type of flow builder, you should consult its documentation for
    // an appropriate way to set up a [LocationCallback] to receive
    // location updates.
    val callback = object : LocationCallback() {
        // One result can carry several batched fixes, delivered on the given looper's thread.
        override fun onLocationResult(result: LocationResult) {
            // Each fix is sent separately, in list order. A failed trySend is ignored, so a fix is
            // dropped without error when the buffer is full or the channel is closed.
            result.locations.forEach { sendResult ->
                trySend(sendResult)
            }
        }
    }

    // Registration must come before awaitClose, which suspends until the collector cancels. The
    // same callback instance is needed later for removal.
    requestLocationUpdates(locationRequest, callback, looper)

    // Finally, when the flow is disposed (i.e. there are no more collectors of this flow),
    // we will ensure that the [LocationCallback] is removed
    // to prevent leaking that resource.
    //
    // The [awaitClose] method is part of the [ProducerScope] interface, in which the
    // [LocationCallback] will be removed. If this method was
    // not called, then the collector coroutine would remain active (and suspended) thus
    // leaking that resource.
    awaitClose {
        // Runs on cancellation or close, so updates stop as soon as no collector is left.
        removeLocationUpdates(callback)
    }
}

/**
 * Produces a [Flow] of location updates from this [FusedLocationProviderClient]
 *
 * Sets [minUpdateDistanceM] for ensuring that the listener is only called for significant location changes
 * From the docs of [android.location.LocationManager.requestLocationUpdates] :
 * In addition, the [LocationListener] will not receive any updates
 * if the location moves < minDistance meters AND the time difference between
 * updates < minTime milliseconds. This ensures that updates occur only when the
 * Location object is significantly different from the previous update (on the basis
 * of time or distance), thus potentially saving CPU time and reducing UI jitter.
 *
 * Sets [intervalMs] which determine the frequency at which the provider delivers the callback to this listener.
 *
 * Sets [priority] for controlling location update accuracy.
 * From the docs of [android.location.LocationRequest] : The desired location accuracy is roughly derived from the requested location quality.
 * High accuracy corresponds to high quality, while low accuracy corresponds to low quality.
 *
 * The [Looper] to run the callback can be customized by providing it as a parameter.
 * By default, the main looper in read from.
 *
 * Note: This requires permission `android.permission.ACCESS_FINE_LOCATION`.
 */
fun FusedLocationProviderClient.fusedLocationEvents(
    intervalMs : Long = 2000L,
    minUpdateDistanceM : Float =1.0f,
    priority: Int = LocationRequest.PRIORITY_HIGH_ACCURACY,
    looper: Looper = Looper.getMainLooper()
): Flow<Location> {
    // With the defaults this asks for high-accuracy priority, a 2000 ms interval and a 1.0 m
    // minimum distance between delivered fixes.
    val locationRequest = LocationRequest.Builder(priority, intervalMs).apply {
        this.setMinUpdateDistanceMeters(minUpdateDistanceM)
    }.build()
    // Delegating keeps the same cancellation cleanup for this variant.
    return locationEvents(locationRequest,looper)
}
