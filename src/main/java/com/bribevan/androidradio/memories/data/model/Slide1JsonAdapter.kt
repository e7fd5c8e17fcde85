/*
 * Converts JSON objects to and from Slide1 for Moshi. fromJson reads keys in any order, skips
 * unknown ones, throws on an explicit null through Util.unexpectedNull, and records in mask0 which
 * of the eight keys appeared. Complete input uses the plain constructor. Partial input goes
 * through a reflective constructor, cached in constructorRef, that fills the gaps with Slide1's
 * defaults. toJson writes all eight keys every time.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Slide1JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Slide1>() {
  /**
   * The when branches in fromJson match these positions, so this order must stay in step with
   * them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "circle_color",
      "title1", "title2", "title3", "audio", "audio_id", "seek")

  /**
   * One String adapter serves all seven string fields, since each is requested with no qualifier
   * annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

  @Volatile
  private var constructorRef: Constructor<Slide1>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Slide1").append(')') }

  override fun fromJson(reader: JsonReader): Slide1 {
    var bgColor: String? = null
    var circleColor: String? = null
    var title1: String? = null
    var title2: String? = null
    var title3: String? = null
    var audio: String? = null
    var audioId: String? = null
    var seek: Int? = 0
    // Bits 0 to 7 stand for bgColor through seek. Each bit is cleared when its key is read, and
    // any bit left set selects that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          circleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor",
              "circle_color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1", "title1",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2", "title2",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title3", "title3",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
              "audio_id", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 has exactly the low eight bits clear. Input with only bg_color and seek clears
    // bits 0 and 7, giving 0xffffff7e, so the else branch runs and the six missing strings become
    // "".
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with reflection default values are present.
      return Slide1(
          bgColor = bgColor as String,
          circleColor = circleColor as String,
          title1 = title1 as String,
          title2 = title2 as String,
          title3 = title3 as String,
          audio = audio as String,
          audioId = audioId as String,
          seek = seek!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Slide1> = this.constructorRef ?:
          Slide1::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the lookup above: eight field values, the mask whose set bits pick
      // defaults, then null for the marker. A mismatch in count or types throws at runtime.
      return localConstructor.newInstance(
          bgColor,
          circleColor,
          title1,
          title2,
          title3,
          audio,
          audioId,
          seek,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Slide1?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, including ones equal to their defaults, so the output always has all
    // eight keys and reads back without the reflective path.
    writer.beginObject()
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.name("circle_color")
    stringAdapter.toJson(writer, value_.circleColor)
    writer.name("title1")
    stringAdapter.toJson(writer, value_.title1)
    writer.name("title2")
    stringAdapter.toJson(writer, value_.title2)
    writer.name("title3")
    stringAdapter.toJson(writer, value_.title3)
    writer.name("audio")
    stringAdapter.toJson(writer, value_.audio)
    writer.name("audio_id")
    stringAdapter.toJson(writer, value_.audioId)
    writer.name("seek")
    intAdapter.toJson(writer, value_.seek)
    writer.endObject()
  }
}
