/*
 * Converts Mp3sRecommendResponse to and from a JSON object whose only key, "items", holds an array
 * of RemoteRecommendedMP3. The element adapter is resolved through Moshi from a parameterized List
 * type. fromJson ignores unknown keys and requires "items" to be present and non-null. toJson
 * always writes the list under that key.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class Mp3sRecommendResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Mp3sRecommendResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Types.newParameterizedType builds List<RemoteRecommendedMP3>, so Moshi resolves a typed list
   * adapter whose elements go through the RemoteRecommendedMP3 adapter, not an untyped list.
   */
  private val listOfRemoteRecommendedMP3Adapter: JsonAdapter<List<RemoteRecommendedMP3>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteRecommendedMP3::class.java),
      emptySet(), "items")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("Mp3sRecommendResponse").append(')') }

  public override fun fromJson(reader: JsonReader): Mp3sRecommendResponse {
    var items: List<RemoteRecommendedMP3>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws instead of becoming an empty list, while [] passes and yields an
        // empty list; if the key repeats, the last array wins.
        0 -> items = listOfRemoteRecommendedMP3Adapter.fromJson(reader) ?: throw
            Util.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Mp3sRecommendResponse(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Mp3sRecommendResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfRemoteRecommendedMP3Adapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
