/*
 * Wraps Moshi parsing and serializing so that a thrown Exception is logged with the caller's tag,
 * reported as non-fatal and returned as null.
 */
package com.bribevan.data.db

import com.bribevan.domain.Logger
import com.squareup.moshi.JsonAdapter

inline fun <T> JsonAdapter<T>.fromJsonOrNull(json: String, tag: String): T? {
    return try {
        fromJson(json)
    } catch (e: Exception) {
        // Only the parsing path puts the raw JSON into the log.
        Logger.e("$tag - Error converting from json=$json", e)
        Logger.nonFatal(e)
        null
    }
}

inline fun <T> JsonAdapter<T>.toJsonOrNull(data: T?, tag: String): String? {
    return try {
        toJson(data)
    } catch (e: Exception) {
        Logger.e("$tag - Error converting to json", e)
        Logger.nonFatal(e)
        null
    }
}
