/*
 * Converts Date values to and from RFC 3339 text for kotlinx.serialization. Rfc3339DateSerializer
 * exposes a Date as a primitive string. It writes through formatRfc3339 and reads through
 * parseRfc3339, rethrowing that function's IllegalArgumentException as SerializationException.
 * parseRfc3339 walks the input with one moving offset and small private string helpers, so each
 * field is read from where the previous one ended. formatRfc3339 always writes UTC with
 * millisecond precision, while parsing accepts a wider range of forms, and both share the utc
 * zone.
 */
package com.bribevan.data.serialization

import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Serializes [Date] as an RFC 3339 / ISO 8601 UTC string ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
 * e.g. `"2024-01-15T10:30:00.000Z"`.
 */
internal object Rfc3339DateSerializer : KSerializer<Date> {
    /**
     * Declared as a primitive string kind, so a JSON format reads and writes a bare string rather
     * than an object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.bribevan.data.serialization.Rfc3339Date", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(formatRfc3339(value))
    }

    override fun deserialize(decoder: Decoder): Date {
        val string = decoder.decodeString()
        return try {
            parseRfc3339(string)
        } catch (cause: IllegalArgumentException) {
            // Wrapping the parse failure as SerializationException lets kotlinx.serialization
            // callers treat a malformed date like any other decode error.
            throw SerializationException("Not an RFC 3339 date: $string", cause)
        }
    }
}

/**
 * Left-pads with zeros to length, and a value with more digits is appended whole: 7 with length 3
 * gives "007", and 12345 with length 4 gives "12345".
 */
private fun StringBuilder.padInt(value: Int, length: Int) {
    val digits = value.toString()
    repeat(length - digits.length) { append('0') }
    append(digits)
}

/**
 * Bounds-checked peek used for optional separators, which returns false past the end instead of
 * throwing.
 */
private fun String.checkOffset(offset: Int, char: Char): Boolean =
    offset < length && this[offset] == char

/**
 * Parses the digits in [beginIndex, endIndex) with no sign or separator. A range running past the
 * end throws NumberFormatException, so truncated input such as "2024-0" fails when the month is
 * read, and a '+' or '-' in the range also throws.
 */
private fun String.parseInt(beginIndex: Int, endIndex: Int): Int {
    if (beginIndex < 0 || endIndex > length || beginIndex > endIndex) {
        throw NumberFormatException(this)
    }
    var result = 0
    var index = beginIndex
    while (index < endIndex) {
        val digit = Character.digit(this[index], 10)
        if (digit < 0) {
            throw NumberFormatException("Invalid number: ${substring(beginIndex, endIndex)}")
        }
        result = result * 10 + digit
        index++
    }
    return result
}

/**
 * Returns the index of the first character at or after fromIndex that is not an ASCII digit, or
 * length if the rest is all digits.
 */
private fun String.indexOfNonDigit(fromIndex: Int): Int {
    for (index in fromIndex until length) {
        if (this[index] !in '0'..'9') return index
    }
    return length
}

/** Parses an RFC 3339 date-time such as `2024-07-08T10:30:45.123Z` or with `+03:00` offset. */
internal fun parseRfc3339(input: String): Date {
    try {
        var offset = 0
        val year = input.parseInt(offset, offset + 4)
        offset += 4
        // Separators are optional, so the basic form "20240708T103045Z" parses the same as the
        // extended form.
        if (input.checkOffset(offset, '-')) offset += 1
        val month = input.parseInt(offset, offset + 2)
        offset += 2
        if (input.checkOffset(offset, '-')) offset += 1
        val day = input.parseInt(offset, offset + 2)
        offset += 2

        var hour = 0
        var minutes = 0
        var seconds = 0
        var milliseconds = 0

        // Check for optional time component
        val hasTime = input.checkOffset(offset, 'T')
        // A bare date with nothing after it returns local midnight. A date followed by other text,
        // such as "2024-07-08Z", falls through to zone parsing with a zero time.
        if (!hasTime && input.length <= offset) {
            // Date only: interpreted in the default time zone
            return GregorianCalendar(year, month - 1, day).time
        }
        if (hasTime) {
            offset += 1
            hour = input.parseInt(offset, offset + 2)
            offset += 2
            if (input.checkOffset(offset, ':')) offset += 1
            minutes = input.parseInt(offset, offset + 2)
            offset += 2
            if (input.checkOffset(offset, ':')) offset += 1
            // Seconds are optional: parse them unless the time zone indicator follows
            if (input.length > offset) {
                val next = input[offset]
                if (next != 'Z' && next != '+' && next != '-') {
                    seconds = input.parseInt(offset, offset + 2)
                    offset += 2
                    if (seconds in 60..62) seconds = 59 // truncate up to 2 leap seconds
                    // Milliseconds can be optional in the format
                    if (input.checkOffset(offset, '.')) {
                        offset += 1
                        // Searching from offset + 1 always takes the first fraction character, so
                        // a dot followed by a non-digit makes parseInt throw. Only the first three
                        // digits are parsed and then scaled to milliseconds, and any further
                        // digits are skipped: ".12" gives 12 * 10 = 120 ms, and ".123456" gives
                        // 123 ms.
                        val endOffset = input.indexOfNonDigit(offset + 1)
                        val parseEndOffset = minOf(endOffset, offset + 3)
                        milliseconds = input.parseInt(offset, parseEndOffset)
                        when (parseEndOffset - offset) {
                            2 -> milliseconds *= 10
                            1 -> milliseconds *= 100
                        }
                        offset = endOffset
                    }
                }
            }
        }
        // Every date-time form needs a zone indicator; only the bare date returned earlier is
        // exempt.
        require(input.length > offset) { "No time zone indicator" }

        val timezone: TimeZone
        val timezoneIndicator = input[offset]
        if (timezoneIndicator == 'Z') {
            timezone = utc
        } else if (timezoneIndicator == '+' || timezoneIndicator == '-') {
            val timezoneOffset = input.substring(offset)
            // Offsets without minutes get "00" appended.
            val id = (if (timezoneOffset.length >= 5) timezoneOffset else "${timezoneOffset}00").let {
                // Zero offsets map to the shared utc zone, and other offsets become a custom "GMT"
                // id, so "+03" is padded to "+0300" and looked up as "GMT+0300".
                if (it == "+0000" || it == "+00:00") "Z" else "GMT$it"
            }
            if (id != "Z") {
                timezone = TimeZone.getTimeZone(id)
                val actualId = timezone.id
                // TimeZone.getTimeZone falls back to GMT for ids it cannot read and renders custom
                // ids with a colon, as in "GMT+03:00". Comparing both with and without colons
                // accepts the normalized form and rejects a fallback.
                if (actualId != id && actualId.replace(":", "") != id) {
                    // This exception is thrown only so the outer catch rewraps it, like every
                    // other failure here, as an IllegalArgumentException naming the input.
                    throw IndexOutOfBoundsException(
                        "Mismatching time zone indicator: $id given, resolves to ${timezone.id}"
                    )
                }
            } else {
                timezone = utc
            }
        } else {
            throw IndexOutOfBoundsException("Invalid time zone indicator '$timezoneIndicator'")
        }

        val calendar = GregorianCalendar(timezone)
        // Non-lenient mode makes out-of-range fields such as month 13 or day 32 throw
        // IllegalArgumentException when calendar.time is computed, instead of rolling over. This
        // is also why leap seconds are clamped to 59 above.
        calendar.isLenient = false
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minutes)
        calendar.set(Calendar.SECOND, seconds)
        calendar.set(Calendar.MILLISECOND, milliseconds)
        return calendar.time
    } catch (error: IndexOutOfBoundsException) {
        throw IllegalArgumentException("Failed to parse date [$input]", error)
    } catch (error: NumberFormatException) {
        throw IllegalArgumentException("Failed to parse date [$input]", error)
    } catch (error: IllegalArgumentException) {
        throw IllegalArgumentException("Failed to parse date [$input]", error)
    }
}

/**
 * Zone used for "Z" and zero offsets when parsing, and for all formatting.
 */
private val utc: TimeZone = TimeZone.getTimeZone("GMT")

/**
 * Always writes UTC with exactly three fraction digits, as in "2024-01-15T10:30:00.000Z".
 * Locale.US fixes the calendar locale regardless of the device default.
 */
internal fun formatRfc3339(date: Date): String {
    val calendar = GregorianCalendar(utc, Locale.US)
    calendar.time = date
    // Capacity 24 fits the whole string for a four-digit year.
    val builder = StringBuilder(24)
    builder.padInt(calendar[Calendar.YEAR], 4)
    builder.append('-')
    // Calendar months are 0-based, hence + 1 here and - 1 when parsing.
    builder.padInt(calendar[Calendar.MONTH] + 1, 2)
    builder.append('-')
    builder.padInt(calendar[Calendar.DAY_OF_MONTH], 2)
    builder.append('T')
    builder.padInt(calendar[Calendar.HOUR_OF_DAY], 2)
    builder.append(':')
    builder.padInt(calendar[Calendar.MINUTE], 2)
    builder.append(':')
    builder.padInt(calendar[Calendar.SECOND], 2)
    builder.append('.')
    builder.padInt(calendar[Calendar.MILLISECOND], 3)
    return builder.append('Z').toString()
}
