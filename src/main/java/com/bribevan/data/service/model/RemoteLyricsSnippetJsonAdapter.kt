/*
 * Converts between RemoteLyricsSnippet values and JSON objects with a numeric "time" key and a
 * string "text" key. fromJson gathers both keys in any order, skips unknown ones and throws a
 * JsonDataException if either key is null or absent. toJson always writes "time" before "text".
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoteLyricsSnippetJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteLyricsSnippet>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time", "text")

  /**
   * javaPrimitiveType yields Moshi's float adapter, so a JSON number such as 12.5 is read as a
   * Float and any precision beyond float range is lost.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "time")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RemoteLyricsSnippet").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteLyricsSnippet {
    var time: Float? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null time is an error as soon as it is read, not a missing value.
            time = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
         }
        1 -> {
            text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their whole values are consumed here so the loop stays aligned on the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both locals are checked only after endObject; a snippet lacking "text" throws naming that
    // property even when "time" was read.
    return RemoteLyricsSnippet(
        time = time ?: throw Util.missingProperty("time", "time", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteLyricsSnippet?): Unit {
    if (value_ == null) {
      // Null snippets are refused; the message points to nullSafe for nullable output.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    floatAdapter.toJson(writer, value_.time)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
