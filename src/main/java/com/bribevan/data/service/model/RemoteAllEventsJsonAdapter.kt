/*
 * Converts a RemoteAllEvents between Kotlin and a JSON object whose only key, all_events, holds a
 * list of RemoteEvent. fromJson reads that list and, if the key is present, calls the constructor
 * directly. If the key is absent, it calls a reflectively found constructor, cached in
 * constructorRef, that supplies the default. toJson always writes the list under all_events.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteAllEventsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteAllEvents>() {
  private val options: JsonReader.Options = JsonReader.Options.of("all_events")

  private val listOfRemoteEventAdapter: JsonAdapter<List<RemoteEvent>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteEvent::class.java),
      emptySet(), "all")

  @Volatile
  private var constructorRef: Constructor<RemoteAllEvents>? = null

  /**
   * The capacity of 37 is 21 characters for "GeneratedJsonAdapter(", 15 for the class name and 1
   * for ')'.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RemoteAllEvents").append(')')
  }

  override fun fromJson(reader: JsonReader): RemoteAllEvents {
    reader.beginObject()
    var all: List<RemoteEvent>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          all = listOfRemoteEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("all",
              "all_events", reader)
          // A plain assignment is used because the only tracked bit is bit 0, so a duplicate key
          // gives the same mask.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only after all_events was read; a missing key leaves it at -1,
    // with bit 0 set.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RemoteAllEvents(
          all = all!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructorRef = this.constructorRef
      @Suppress("UNCHECKED_CAST")
      if (localConstructorRef == null) {
        localConstructorRef = RemoteAllEvents::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      }
      // Reached only when all_events is absent, so all is null and mask0 is -1, and the set bit 0
      // makes the constructor use its default list.
      return localConstructorRef.newInstance(
          all,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RemoteAllEvents?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("all_events")
    listOfRemoteEventAdapter.toJson(writer, value_.all)
    writer.endObject()
  }
}
