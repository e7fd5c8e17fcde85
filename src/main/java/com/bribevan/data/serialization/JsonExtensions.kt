package com.bribevan.data.serialization

import com.bribevan.core.logging.Log
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

private const val TAG = "JsonExtensions"

/**
 * Decodes [rawJson] into [T]. Returns null if [rawJson] is null, blank, or fails to parse (and
 * records a non-fatal in [com.bribevan.core.logging.Log] so the call site doesn't have to).
 */
internal fun <T> Json.decodeOrNull(
    deserializer: DeserializationStrategy<T>,
    rawJson: String?,
): T? {
    // A null or blank input returns null without recording a non-fatal; only real parse failures
    // are logged.
    val text = rawJson?.takeIf { it.isNotBlank() } ?: return null
    return try {
        decodeFromString(deserializer, text)
    } catch (error: SerializationException) {
        // Treated as missing data at the call site, with a non-fatal kept for diagnostics.
        Log.recordNonFatal(TAG, error)
        null
    } catch (error: IllegalArgumentException) {
        Log.recordNonFatal(TAG, error)
        null
    }
}

/**
 * Like [decodeOrNull] for values where a failed decode is identical to "no value"
 * (a missing or null JSON list decodes to an empty list).
 */
internal fun <T> Json.decodeListOrEmpty(
    deserializer: DeserializationStrategy<List<T>>,
    rawJson: String?,
): List<T> = decodeOrNull(deserializer, rawJson) ?: emptyList()

/**
 * Encodes [value] to a JSON string, or returns null if serialization fails (and records a
 * non-fatal in [com.bribevan.core.logging.Log], like [decodeOrNull]). Mirrors
 * [decodeOrNull] on the write side: failures log a non-fatal instead of crashing the caller.
 */
internal fun <T> Json.encodeOrNull(
    serializer: SerializationStrategy<T>,
    value: T,
): String? = try {
    // On the write side, too, only SerializationException and IllegalArgumentException become
    // null. Any other exception reaches the caller.
    encodeToString(serializer, value)
} catch (error: SerializationException) {
    Log.recordNonFatal(TAG, error)
    null
} catch (error: IllegalArgumentException) {
    Log.recordNonFatal(TAG, error)
    null
}
