/*
 * Maps RemoteAlternateMediaMetadata to and from a JSON object with a required numeric id and
 * optional timestamps. fromJson reads id through a primitive long adapter, reads timestamps as a
 * nullable list of RemoteMatchedTrackPosition, and clears bit 1 of mask0 when timestamps is seen.
 * If timestamps was present, the object is built directly. If it was absent, a cached reflective
 * constructor receives the mask and fills in the default. toJson writes both keys in order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RemoteAlternateMediaMetadataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteAlternateMediaMetadata>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "timestamps")

  /**
   * A JSON null for id is rejected by the caller with unexpectedNull, since the long value cannot
   * hold null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableListOfRemoteMatchedTrackPositionAdapter:
      JsonAdapter<List<RemoteMatchedTrackPosition>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteMatchedTrackPosition::class.java), emptySet(), "timestamps")

  @Volatile
  private var constructorRef: Constructor<RemoteAlternateMediaMetadata>? = null

  /**
   * The capacity of 50 is 21 characters for "GeneratedJsonAdapter(", 28 for the class name and 1
   * for ')'.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RemoteAlternateMediaMetadata").append(')')
  }

  override fun fromJson(reader: JsonReader): RemoteAlternateMediaMetadata {
    reader.beginObject()
    var id: Long? = null
    var timestamps: List<RemoteMatchedTrackPosition>? = null
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          timestamps = nullableListOfRemoteMatchedTrackPositionAdapter.fromJson(reader)
          // An explicit JSON null still clears bit 1, so timestamps becomes null rather than the
          // constructor's default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // id has no mask bit, so only the presence of timestamps decides the path, and a missing id
    // fails with missingProperty on either path.
    if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RemoteAlternateMediaMetadata(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          timestamps = timestamps
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructorRef = this.constructorRef
      @Suppress("UNCHECKED_CAST")
      if (localConstructorRef == null) {
        // The parameter types are the primitive long for id, List for timestamps, then the Int
        // mask and the marker type.
        localConstructorRef = RemoteAlternateMediaMetadata::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      }
      // For input {"id": 5}, mask0 is still -1, so timestamps is passed as null and bit 1 tells
      // the constructor to apply its default.
      return localConstructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          timestamps,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RemoteAlternateMediaMetadata?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("timestamps")
    nullableListOfRemoteMatchedTrackPositionAdapter.toJson(writer, value_.timestamps)
    writer.endObject()
  }
}
