/*
 * Converts JSON objects to and from Slide5 values for Moshi, mapping snake_case keys such as
 * bg_color and audio_id to the camelCase properties. fromJson reads each key and its value through
 * a shared boolean, string or int adapter, and clears one bit of mask0 for each field it finds. If
 * all nine fields were found, it calls the primary constructor directly. Otherwise it calls a
 * reflectively found constructor, cached in constructorRef, and passes mask0 so the class's
 * defaults fill the gaps.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide5JsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Slide5>() {
  /**
   * The position of each name is the index that selectName returns, so the when branches in
   * fromJson must keep this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("skip", "bg_color",
      "song_color", "circle_color", "title1", "title2", "audio", "audio_id", "seek")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "skip")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

  @Volatile
  private var constructorRef: Constructor<Slide5>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Slide5").append(')') }

  override fun fromJson(reader: JsonReader): Slide5 {
    // skip and seek start as false and 0, not null, because the reflective path passes them to
    // primitive parameters, where null fails.
    var skip: Boolean? = false
    var bgColor: String? = null
    var songColor: String? = null
    var circleColor: String? = null
    var title1: String? = null
    var title2: String? = null
    var audio: String? = null
    var audioId: String? = null
    var seek: Int? = 0
    // All bits start set, and each field read clears its own bit, from bit 0 for skip to bit 8 for
    // seek; a bit still set afterwards marks a missing key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed together with their whole value, so extra JSON fields are
          // tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws, naming both the property and the key; a repeated key
          // overwrites the earlier value.
          skip = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("skip", "skip", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          bgColor = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bgColor", "bg_color", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          songColor = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("songColor", "song_color", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          circleColor = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("circleColor", "circle_color", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title1 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title1", "title1", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          title2 = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("title2", "title2", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          audio = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audio", "audio", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          audioId = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audioId", "audio_id", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          seek = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The value equals 0xfffffe00 only when all nine low bits are cleared; if only seek is
    // missing, bit 8 stays set, giving 0xffffff00, and the else branch runs.
    if (mask0 == 0xfffffe00.toInt()) {
      return Slide5(
          skip = skip!!,
          bgColor = bgColor!!,
          songColor = songColor!!,
          circleColor = circleColor!!,
          title1 = title1!!,
          title2 = title2!!,
          audio = audio!!,
          audioId = audioId!!,
          seek = seek!!
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          Slide5::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Missing fields arrive as null or as the placeholder, and the set bits in mask0 mark them
      // for the constructor's default handling.
      return localConstructor.newInstance(
          skip,
          bgColor,
          songColor,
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

  override fun toJson(writer: JsonWriter, value_: Slide5?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every property, including those equal to their defaults, in a fixed key order.
    writer.beginObject()
    writer.name("skip")
    booleanAdapter.toJson(writer, value_.skip)
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.name("song_color")
    stringAdapter.toJson(writer, value_.songColor)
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
