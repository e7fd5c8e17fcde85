package com.bribevan.data.network

import com.bribevan.data.service.model.DeviceLocalTime

/**
 * Reads the device's current wall-clock time and timezone and expresses them in the shape the
 * API expects. Captured fresh on every call so DST/timezone shifts and day rollover are
 * reflected — it is never cached.
 *
 * The injected [java.time.Clock] and the default zone ([java.time.ZoneId.systemDefault]) are the
 * only inputs: pin `Clock.fixed(...)` and the default JVM zone and a given instant always
 * produces the same [DeviceLocalTime].
 */
interface DeviceLocalTimeProvider {
    /** The device's current local time, timezone id, and day-of-week, as the API expects. */
    fun get(): DeviceLocalTime
}
