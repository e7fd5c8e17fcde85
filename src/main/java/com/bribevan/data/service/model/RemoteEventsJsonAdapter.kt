/*
 * Converts between RemoteEvents and a JSON object with near, upcoming and location keys. Each
 * event list is read through the adapter Moshi resolves for List<RemoteEvent>. fromJson tracks the
 * keys it sees in a bit mask and uses the primary constructor when all three appear; otherwise it
 * uses a cached reflective defaults constructor and passes it the mask. toJson writes the three
 * keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteEventsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteEvents>() {
    /**
     * selectName returns the position in this list, which is both the when branch and the mask bit
     * used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("near",
        "upcoming", "location")

    private val listOfRemoteEventAdapter: JsonAdapter<List<RemoteEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, RemoteEvent::class.java),
            emptySet(), "near")

    private val nullableRemoteLocationAdapter: JsonAdapter<RemoteLocation?> =
        moshi.adapter(RemoteLocation::class.java, emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<RemoteEvents>? = null

    /**
     * 34 is the exact length: 21 characters for the prefix, 12 for RemoteEvents and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RemoteEvents").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteEvents {
        var near: List<RemoteEvent>? = null
        var upcoming: List<RemoteEvent>? = null
        var location: RemoteLocation? = null

        // near, upcoming and location clear bits 0, 1 and 2. The value 0xfffffff8 below has all
        // bits set except those three, which means every key was seen. Example: without location
        // the mask stays 0xfffffffb and the reflective path runs.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null for near or upcoming throws, while an empty array yields an empty
                    // list and is accepted.
                    near = listOfRemoteEventAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("near", "near", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    upcoming = listOfRemoteEventAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("upcoming", "upcoming", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    // A null location still counts as present because its bit is cleared.
                    location = nullableRemoteLocationAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffff8.toInt()) {
            return RemoteEvents(
                near = near!!,
                upcoming = upcoming!!,
                location = location
            )
        }

        // The constructor is looked up once and then reused from constructorRef; bits still set in
        // the mask mark absent keys, so RemoteEvents supplies their declared defaults.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<RemoteEvents> =
            constructorRef ?: RemoteEvents::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                RemoteLocation::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        return localConstructor.newInstance(
            near,
            upcoming,
            location,
            mask,
            null
        )
    }

    /**
     * A null value throws immediately; all three keys are always written, and location may be
     * null.
     */
    override fun toJson(writer: JsonWriter, value: RemoteEvents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("near")
        listOfRemoteEventAdapter.toJson(writer, value.near)

        writer.name("upcoming")
        listOfRemoteEventAdapter.toJson(writer, value.upcoming)

        writer.name("location")
        nullableRemoteLocationAdapter.toJson(writer, value.location)

        writer.endObject()
    }
}
