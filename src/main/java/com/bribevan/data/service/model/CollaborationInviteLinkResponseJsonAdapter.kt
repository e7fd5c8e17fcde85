/*
 * Reads and writes CollaborationInviteLinkResponse as a JSON object with the keys link, success
 * and msg. Only success is required. link and msg may be absent or null, and then they stay null.
 * The JSON key msg maps to the message property in both directions.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CollaborationInviteLinkResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CollaborationInviteLinkResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("link", "success", "msg")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  /**
   * 53 is 21 for the prefix, 31 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CollaborationInviteLinkResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): CollaborationInviteLinkResponse {
    var link: String? = null
    // success starts as null so its absence can be detected after the loop.
    var success: Boolean? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // JSON null is accepted and gives the same null as an absent key.
        0 -> link = nullableStringAdapter.fromJson(reader)
        1 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        2 -> msg = nullableStringAdapter.fromJson(reader)
        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // missingProperty fires only if no success key appeared at all, since an explicit null was
    // already rejected inside the loop.
    return CollaborationInviteLinkResponse(
        link = link,
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = msg
    )
  }

  override fun toJson(writer: JsonWriter, value_: CollaborationInviteLinkResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
