/*
 * Formats the provider's current instant as an ISO offset timestamp, and parses such text back to
 * epoch milliseconds.
 */
package com.bribevan.utils.time

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

public fun TimeProvider.nowAsIsoOffsetDateTime(): String =
    now().atZone(zoneId).toOffsetDateTime().toString()

/**
 * Returns null when the text lacks an offset or is otherwise unparsable.
 */
public fun parseIsoOffsetDateTimeToEpochMillis(value: String): Long? {
    return try {
        OffsetDateTime.parse(value).toInstant().toEpochMilli()
    } catch (_: DateTimeParseException) {
        null
    }
}
