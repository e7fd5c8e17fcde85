/*
 * Converts JSON objects to and from Slide6 values for Moshi, following the same scheme as the
 * Slide5 adapter but with seven fields and no boolean. Each key found in fromJson is decoded by
 * the string or int adapter and clears its bit in mask0. The final mask chooses between a direct
 * constructor call and the cached reflective defaults constructor. toJson writes the seven keys in
 * options order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide6JsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Slide6>() {
  /**
   * The order of these names fixes the indices 0 to 6 used by the when in fromJson and the bits
   * cleared in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "circle_color",
      "title1", "title2", "audio", "audio_id", "seek")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

  /**
   * Written once after the first reflective lookup and read by later calls on any thread.
   */
  @Volatile
  private var constructorRef: Constructor<Slide6>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Slide6").append(')') }

  override fun fromJson(reader: JsonReader): Slide6 {
    var bgColor: String? = null
    var circleColor: String? = null
    var title1: String? = null
    var title2: String? = null
    var audio: String? = null
    var audioId: String? = null
    // seek starts at 0 because it fills a primitive int parameter when the fallback constructor is
    // used.
    var seek: Int? = 0
    // Bits 0 to 6 track bg_color through seek; a bit that stays set means that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skips both the unknown name and its value, including nested structures.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null fails at once instead of being stored.
          bgColor = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bgColor", "bg_color", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          circleColor = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("circleColor", "circle_color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title1 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title1", "title1", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title2 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title2", "title2", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          audio = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audio", "audio", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          audioId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audioId", "audio_id", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          seek = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This equals 0xffffff80 only when all seven low bits are cleared; if title2 is missing, bit 3
    // stays set, so the value is 0xffffff88 and the reflective path runs.
    if (mask0 == 0xffffff80.toInt()) {
      return Slide6(
          bgColor = bgColor!!,
          circleColor = circleColor!!,
          title1 = title1!!,
          title2 = title2!!,
          audio = audio!!,
          audioId = audioId!!,
          seek = seek!!
      )
    } else {
      // The parameter types list the seven properties, then the int mask and the marker type that
      // together select the defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Slide6::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          bgColor,
          circleColor,
          title1,
          title2,
          audio,
          audioId,
          seek,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Slide6?) {
    // Null input is refused; nullable use needs this adapter wrapped in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.name("circle_color")
    stringAdapter.toJson(writer, value_.circleColor)
    writer.name("title1")
    stringAdapter.toJson(writer, value_.title1)
    writer.name("title2")
    stringAdapter.toJson(writer, value_.title2)
    writer.name("audio")
    stringAdapter.toJson(writer, value_.audio)
    writer.name("audio_id")
    stringAdapter.toJson(writer, value_.audioId)
    writer.name("seek")
    intAdapter.toJson(writer, value_.seek)
    writer.endObject()
  }
}
