/*
 * Converts RadioStreams to and from a JSON object with nullable string fields "lq" and "hq" using
 * Moshi. Reading records in a bit mask which keys appeared and then picks either the plain
 * constructor or a reflectively looked-up one that applies defaults.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RadioStreamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RadioStreams>() {
  /**
   * Option indexes must match the when branches in fromJson: 0 is "lq" and 1 is "hq".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("lq", "hq")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "lq")

  @Volatile
  private var constructorRef: Constructor<RadioStreams>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("RadioStreams").append(')') }

  override fun fromJson(reader: JsonReader): RadioStreams {
    var lq: String? = null
    var hq: String? = null
    // Starts with all bits set, and each key read clears its own bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          lq = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          hq = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both keys read leaves 0xfffffffc; with only "lq" the mask is 0xfffffffe, so the else branch
    // lets the constructor default the unset value.
    if (mask0 == 0xfffffffc.toInt()) {
      return RadioStreams(lq, hq)
    } else {
      // Looked up on first need, then reused from the volatile field.
      val localConstructor: Constructor<RadioStreams> = this.constructorRef ?:
          RadioStreams::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
              this.constructorRef = it }
      return localConstructor.newInstance(lq, hq, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: RadioStreams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lq")
    nullableStringAdapter.toJson(writer, value_.lq)
    writer.name("hq")
    nullableStringAdapter.toJson(writer, value_.hq)
    writer.endObject()
  }
}
