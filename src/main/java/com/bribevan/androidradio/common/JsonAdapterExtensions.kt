/*
 * Wraps Moshi conversion in both directions so that any exception is logged with the caller's tag,
 * reported as non-fatal, and turned into a null result.
 */
package com.bribevan.androidradio.common

import com.bribevan.domain.Logger
import com.squareup.moshi.JsonAdapter

fun <T> JsonAdapter<T>.fromJsonOrNull(
    json: String,
    tag: String,
): T? = try {
    fromJson(json)
} catch (e: Exception) {
    // The failing input JSON goes into the log message; the toJson path leaves the value out.
    val msg = "$tag - Error converting from json=$json"
    Logger.e(msg, e)
    Logger.nonFatal(e)
    null
}

fun <T> JsonAdapter<T>.toJsonOrNull(
    t: T,
    tag: String,
): String? = try {
    toJson(t)
} catch (e: Exception) {
    val msg = "$tag - Error converting to json"
    Logger.e(msg, e)
    Logger.nonFatal(e)
    null
}
