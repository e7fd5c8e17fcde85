package com.bribevan.data.network

import com.bribevan.data.service.model.DeviceLocalTime
import java.time.Clock
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The production [DeviceLocalTimeProvider]. Reads the device's local wall-clock in the system
 * default zone; the day of week is `dayOfWeek.value % 7` (Sun=0…Sat=6). [clock] is the only time
 * input, so pinning a fixed clock and zone gives a fully deterministic result.
 */
class RealDeviceLocalTimeProvider(
    private val clock: Clock,
) : DeviceLocalTimeProvider {

    /**
     * For example, a Sunday at 14:05 gives hour 14, minute 5 and localDay 0.
     */
    override fun get(): DeviceLocalTime {
        // The zone is read on every call, so a timezone change shows up on the next call.
        val now = ZonedDateTime.ofInstant(clock.instant(), ZoneId.systemDefault())
        return DeviceLocalTime(
            date = now.format(DATE_FORMATTER),
            hour = now.hour,
            minute = now.minute,
            timeZone = now.zone.id,
            // dayOfWeek.value is ISO (Mon=1..Sun=7) → %7 maps Sun→0 … Sat→6, matching `getDay()`.
            weekday = now.dayOfWeek.value % DAYS_PER_WEEK,
        )
    }

    private companion object {
        /**
         * Used as a modulus: Sunday's ISO value 7 becomes 0, and Monday through Saturday keep 1 to
         * 6.
         */
        const val DAYS_PER_WEEK = 7

        // Fixed US locale so the MM-dd-yyyy date doesn't depend on the device locale.
        val DATE_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US)
    }
}
