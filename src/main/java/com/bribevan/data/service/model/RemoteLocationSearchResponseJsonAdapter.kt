/*
 * Converts between RemoteLocationSearchResponse values and JSON objects holding "query" and
 * "cities" keys. fromJson reads keys in any order into nullable locals and passes each value to a
 * child adapter resolved from the Moshi instance at construction. It builds the response only
 * after the object closes. toJson writes both keys in a fixed order, and both properties must be
 * present and non-null in each direction.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class RemoteLocationSearchResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<RemoteLocationSearchResponse>() {
  /**
   * selectName returns the position of the matched key in this list, so 0 means "query" and 1
   * means "cities"; reordering these strings means reordering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("query", "cities")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "query")

  /**
   * Resolved once for List<RemoteSearchLocationResult>, so each element is parsed by whatever
   * adapter Moshi holds for that element type.
   */
  private val listOfRemoteSearchLocationResultAdapter:
      JsonAdapter<List<RemoteSearchLocationResult>> = moshi.adapter(Types.newParameterizedType(List::
      class.java, RemoteSearchLocationResult::class.java), emptySet(), "cities")

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RemoteLocationSearchResponse").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteLocationSearchResponse {
    var query: String? = null
    var cities: List<RemoteSearchLocationResult>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A present key with a JSON null value fails here with a JsonDataException, rather
            // than being treated as absent.
            query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query", reader)
         }
        1 -> {
            cities = listOfRemoteSearchLocationResultAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("cities", "cities", reader)
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, so extra keys
          // in the payload do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are detected only here, after the object ends, so a repeated key simply
    // overwrites the earlier value; for example, {"query":"a","query":"b"} yields query "b".
    return RemoteLocationSearchResponse(
        query = query ?: throw Util.missingProperty("query", "query", reader),
        cities = cities ?: throw Util.missingProperty("cities", "cities", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteLocationSearchResponse?): Unit {
    if (value_ == null) {
      // Null responses are rejected outright rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("query")
    stringAdapter.toJson(writer, value_.query)
    writer.name("cities")
    listOfRemoteSearchLocationResultAdapter.toJson(writer, value_.cities)
    writer.endObject()
  }
}
