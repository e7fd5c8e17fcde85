/*
 * Converts a JSON array of matched track positions for Moshi by reading it token by token, not by
 * binding a model class. fromJson walks the array one element at a time. The first element that
 * breaks the expected shape hands control to drainArray, which consumes the rest of the elements
 * and the closing bracket. This leaves the reader just past the array, so the enclosing object can
 * still be parsed. drainObject does the same for the rest of a partly read object, before that
 * object is closed.
 */
package com.bribevan.androidradio.injection

import com.bribevan.data.service.model.RemoteMatchedTrackPosition
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader

/**
 * Moshi adapter that decodes a JSON array of single-entry objects (e.g. `[{"20.171":"49"}]`),
 * where both the name and the string value must parse as doubles, into a list of
 * [RemoteMatchedTrackPosition]. Any malformed entry makes the whole result null.
 */
class MatchedTrackPositionJsonAdapter {

    @FromJson
    fun fromJson(reader: JsonReader): List<RemoteMatchedTrackPosition>? {
        // A JSON null is consumed and returns null, without entering the array.
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()

        val positions = mutableListOf<RemoteMatchedTrackPosition>()
        reader.beginArray()
        while (reader.hasNext()) {
            // Any element that is not an object is skipped and ends parsing with null. This covers
            // a number, a string or a nested array.
            if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                reader.skipValue()
                return drainArray(reader)
            }

            reader.beginObject()
            // An empty object `{}` counts as malformed, not as an entry to ignore.
            if (!reader.hasNext()) {
                reader.endObject()
                return drainArray(reader)
            }

            val key = reader.nextName()
            // The value must be a JSON string. An unquoted number such as `49` peeks as NUMBER, so
            // it is rejected.
            if (reader.peek() != JsonReader.Token.STRING) {
                reader.skipValue()
                drainObject(reader)
                reader.endObject()
                return drainArray(reader)
            }
            val value = reader.nextString()

            // A second property in the same object is rejected, and the rest of that object is
            // skipped before closing it.
            if (reader.hasNext()) {
                drainObject(reader)
                reader.endObject()
                return drainArray(reader)
            }
            reader.endObject()

            val startSeconds = key.toDoubleOrNull()
            val matchPercentage = value.toDoubleOrNull()
            if (startSeconds == null || matchPercentage == null) {
                return drainArray(reader)
            }

            positions.add(
                RemoteMatchedTrackPosition(
                    startSeconds,
                    matchPercentage,
                ),
            )
        }
        // The array is closed here only when every entry is valid. An empty array returns an empty
        // list, not null.
        reader.endArray()
        return positions
    }

    private fun drainObject(reader: JsonReader) {
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
    }

    /**
     * Always returns null. It must be called while the reader is still inside the array, after the
     * offending element has been fully consumed.
     */
    private fun drainArray(reader: JsonReader): List<RemoteMatchedTrackPosition>? {
        while (reader.hasNext()) reader.skipValue()
        reader.endArray()
        return null
    }
}
