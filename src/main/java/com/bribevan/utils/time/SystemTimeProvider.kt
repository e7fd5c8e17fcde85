/*
 * TimeProvider using the system clock and default zone, read on each call.
 */
package com.bribevan.utils.time

import java.time.Instant
import java.time.ZoneId

public class SystemTimeProvider : TimeProvider {
    override fun now(): Instant = Instant.now()

    override val zoneId: ZoneId get() = ZoneId.systemDefault()
}
