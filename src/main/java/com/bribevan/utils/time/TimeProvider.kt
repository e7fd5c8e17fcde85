/*
 * Source of the current instant and zone; today() combines both into a local date.
 */
package com.bribevan.utils.time

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

public interface TimeProvider {
    public fun now(): Instant

    public fun today(): LocalDate = now().atZone(zoneId).toLocalDate()

    public val zoneId: ZoneId
}
