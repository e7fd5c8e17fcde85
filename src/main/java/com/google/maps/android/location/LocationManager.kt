package com.google.maps.android.location

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Produces a [Flow] of location updates from this [LocationManager]
 * according to the supplied [minTimeMs] and [minDistanceM].
 * Location accuracy should be coarse.
 *
 * Sets [minDistanceM] for ensuring that the listener is only called for significant location changes
 * From the docs of [android.location.LocationManager.requestLocationUpdates] :
 * In addition, the [LocationListener] will not receive any updates
 * if the location moves < minDistance meters AND the time difference between
 * updates < minTime milliseconds. This ensures that updates occur only when the
 * Location object is significantly different from the previous update (on the basis
 * of time or distance), thus potentially saving CPU time and reducing UI jitter.
 *
 * Sets [minTimeMs] which determine the frequency at which the provider delivers the callback to this listener.
 * From the docs of [android.location.LocationManager.requestLocationUpdates] : the actual time between
 * fixes may be greater than or equal to the specified interval.
 *
 * The [Looper] to run the callback can be customized by providing it as a parameter.
 * By default, the main looper in read from.
 *
 * Note: This requires permission `android.permission.ACCESS_COARSE_LOCATION`.
 */
fun LocationManager.coarseLocationEvents(
    minTimeMs: Long = 1000L,
    minDistanceM: Float = 1.0f ,
    looper: Looper = Looper.getMainLooper()
): Flow<Location> = callbackFlow<Location> {
    // Before calling to [android.location.LocationManager.requestLocationUpdates]
    // we check that the provider we need is available.
    // If the provider isn't available, we'll close the coroutine.
    if( !allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
        // allProviders lists providers whether or not they are enabled, so this only rejects a
        // device that has no network provider at all. close() must come before the return:
        // callbackFlow throws IllegalStateException if the block ends while the channel is still
        // open. The collector then completes normally without receiving any location.
        close()
        // Nothing was registered yet, so there is no listener to remove.
        return@callbackFlow
    }

    // Convenience method for requesting updates from the [LocationManager].
    // The [trySend] method will attempt to place the value into the channel's
    // buffer without suspending.
    // If you use a different type of flow builder, you should consult its documentation for
    // an appropriate way to set up a [LocationListener] to receive
    // location updates.
    val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // A failed trySend is ignored, so a fix is dropped without error when the buffer is
            // full or the channel is closed.
            trySend(location)
        }

        // This method will cause the coroutine to close, which will also remove
        // the [LocationListener] since the [awaitClose] method has the [removeUpdates]
        // call.
        override fun onProviderDisabled(provider: String) {
            // Closing without a cause ends collection normally rather than with an exception.
            close()
        }
        // Re-enabling the provider does not reopen a closed flow. A new collection is needed to
        // get updates again.
        override fun onProviderEnabled(provider: String) {}

        // Unused, this method is deprecated
        @Deprecated("Deprecated in Java")
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
    }

    // Callbacks run on the given looper's thread. With the defaults, a fix is withheld only when
    // it is both under 1.0 m from the last one and under 1000 ms after it.
    requestLocationUpdates(
        LocationManager.NETWORK_PROVIDER,
        minTimeMs,
        minDistanceM,
        locationListener,
        looper
    )

    // Finally, when the flow is disposed (i.e. there are no more collectors of this flow),
    // we will ensure that the [LocationListener] is removed
    // to prevent leaking that resource.
    //
    // The [awaitClose] method is part of the [ProducerScope] interface, in which the
    // [LocationListener] will be removed. If this method was
    // not called, then the collector coroutine would remain active (and suspended) thus
    // leaking that resource.
    awaitClose {
        // This must be the same listener instance that was registered, or the updates keep
        // running.
        removeUpdates(locationListener)
    }
}

/**
 * Produces a [Flow] of location updates from this [LocationManager]
 * according to the supplied [minTimeMs] and [minDistanceM].
 * Location accuracy should be fine.
 *
 * Sets [minDistanceM] for ensuring that the listener is only called for significant location changes
 * From the docs of [android.location.LocationManager.requestLocationUpdates] :
 * In addition, the [LocationListener] will not receive any updates
 * if the location moves < minDistance meters AND the time difference between
 * updates < minTime milliseconds. This ensures that updates occur only when the
 * Location object is significantly different from the previous update (on the basis
 * of time or distance), thus potentially saving CPU time and reducing UI jitter.
 *
 * Sets [minTimeMs] which determine the frequency at which the provider delivers the callback to this listener.
 * From the docs of [android.location.LocationManager.requestLocationUpdates] : the actual time between
 * fixes may be greater than or equal to the specified interval.
 *
 * The [Looper] to run the callback can be customized by providing it as a parameter.
 * By default, the main looper in read from.
 *
 * Note: This requires permission `android.permission.ACCESS_FINE_LOCATION`.
 */
fun LocationManager.fineLocationEvents(
    minTimeMs: Long = 1000L,
    minDistanceM: Float = 1.0f,
    looper: Looper = Looper.getMainLooper()
): Flow<Location> =
    callbackFlow {
        // Before calling to [android.location.LocationManager.requestLocationUpdates]
        // we check that the provider we need is available.
        // If the provider isn't available, we'll close the coroutine.
        if ( !allProviders.contains(LocationManager.GPS_PROVIDER)) {
            // allProviders also lists a disabled GPS provider, so that case passes here. close()
            // must precede the return, or callbackFlow throws IllegalStateException because the
            // channel is still open. The collector then completes normally without receiving any
            // location.
            close()
            // Nothing was registered yet, so there is no listener to remove.
            return@callbackFlow
        }

        // Convenience method for requesting updates from the [LocationManager].
        // The [trySend] method will attempt to place the value into the channel's
        // buffer without suspending.
        // If you use a different type of flow builder, you should consult its documentation for
        // an appropriate way to set up a [LocationListener] to receive
        // location updates from different providers.
        val locationListener = object : LocationListener {
            // A failed trySend is ignored, so a fix is dropped without error when the buffer is
            // full or the channel is closed.
            override fun onLocationChanged(location: Location) {
                trySend(location)
            }

            // This method will cause the coroutine to close, which will also remove
            // the [LocationListener] since the [awaitClose] method has the [removeUpdates]
            // call.
            override fun onProviderDisabled(provider: String) {
                // Closing without a cause ends collection normally rather than with an exception.
                close()
            }
            // Re-enabling GPS does not reopen a closed flow. A new collection is needed to get
            // updates again.
            override fun onProviderEnabled(provider: String) {
            }

            // Unused, this method is deprecated
            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }
        }

        // Callbacks run on the given looper's thread. With the defaults, a fix is withheld only
        // when it is both under 1.0 m from the last one and under 1000 ms after it.
        requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            minTimeMs,
            minDistanceM,
            locationListener,
            looper
        )

        // Finally, when the flow is disposed (i.e. there are no more collectors of this flow),
        // We will ensure that the [LocationListener] is removed
        // To prevent leaking that resource.
        //
        // The [awaitClose] method is part of the [ProducerScope] interface, in which the
        // [LocationListener] will be removed. If this method was
        // not called, then the collector coroutine would remain active (and suspended) thus
        // leaking that resource.
        awaitClose {
            // Remove the [LocationListener] to prevent leaking the listener.
            removeUpdates(locationListener)
        }
    }
