/*
 * Maps JSON objects to Slide7 values and back through Moshi, using ten snake_case keys. fromJson
 * matches each key by its index in options and clears one bit of a mask per property read. It then
 * calls the primary constructor if every property arrived, or otherwise a reflectively found
 * default-argument constructor that is cached in constructorRef. All strings share one String
 * adapter and seek uses an Int adapter, both taken from the Moshi instance passed in.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

// @formatter:off
@Suppress(
  "ArrayInDataClass",
  "EnumEntryName",
  "RedundantVisibilityModifier",
  "LocalVariableName",
  "SpellCheckingInspection",
  "LocalVariableName",
  "PropertyName",
  "RemoveExplicitTypeArguments"
)
public class Slide7JsonAdapter(moshi: Moshi) : JsonAdapter<Slide7>() {
  /**
   * The order of these keys sets the index that selectName returns, so it must match the when
   * branches and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bg_color", "title1", "title2",
      "audio", "audio_id", "seek", "circle_color1", "circle_color2", "circle_color3",
      "circle_color4")

  /**
   * One adapter serves all nine String properties; the last argument names a property only for
   * Moshi's error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "seek")

  /**
   * Stays null until the first object with a missing key is read, and is then reused.
   */
  @Volatile
  private var constructorRef: Constructor<Slide7>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(Slide7)"

  public override fun fromJson(reader: JsonReader): Slide7 {
    var bgColor: String? = null
    var title1: String? = null
    var title2: String? = null
    var audio: String? = null
    var audioId: String? = null
    var seek: Int = 0
    var circleColor1: String? = null
    var circleColor2: String? = null
    var circleColor3: String? = null
    var circleColor4: String? = null
    // One bit per property; a cleared bit means the property was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for an unlisted key; a repeated key overwrites
      // the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected with a JsonDataException naming both the property and the key,
          // so no null reaches the casts below.
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1", "title1",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          title2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2", "title2",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio",
              reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
              "audio_id", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // The 0 set above is only a placeholder when the key is absent, because bit 0x20 then
          // stays set.
          seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          circleColor1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor1",
              "circle_color1", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          circleColor2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor2",
              "circle_color2", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          circleColor3 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor3",
              "circle_color3", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          circleColor4 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor4",
              "circle_color4", reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constant is -1 with its low ten bits cleared, which happens only when every key was
    // read. For example, if "seek" is missing, mask0 ends as 0xfffffc20 and this branch is
    // skipped.
    if (mask0 == 0xfffffc00.toInt()) {
      return Slide7(
          bgColor = bgColor as String,
          title1 = title1 as String,
          title2 = title2 as String,
          audio = audio as String,
          audioId = audioId as String,
          seek = seek,
          circleColor1 = circleColor1 as String,
          circleColor2 = circleColor2 as String,
          circleColor3 = circleColor3 as String,
          circleColor4 = circleColor4 as String
      )
    }
    // Some properties are missing: the synthetic constructor applies their default values.
    val localConstructor: Constructor<Slide7> = this.constructorRef
        ?: Slide7::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached so that the reflective lookup runs once per adapter; concurrent first calls may
          // each store the same constructor.
          this.constructorRef = it
        }
    // mask0 follows the ten values, and its set bits tell the constructor which parameters get
    // their defaults; null fills the marker parameter.
    return localConstructor.newInstance(bgColor, title1, title2, audio, audioId, seek,
        circleColor1, circleColor2, circleColor3, circleColor4, mask0, null)
  }

  public override fun toJson(writer: JsonWriter, value_: Slide7?) {
    // Wrapping the adapter with nullSafe() writes a JSON null instead of throwing.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written, so reading this output back takes the primary-constructor path.
    writer.beginObject()
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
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
    writer.name("circle_color1")
    stringAdapter.toJson(writer, value_.circleColor1)
    writer.name("circle_color2")
    stringAdapter.toJson(writer, value_.circleColor2)
    writer.name("circle_color3")
    stringAdapter.toJson(writer, value_.circleColor3)
    writer.name("circle_color4")
    stringAdapter.toJson(writer, value_.circleColor4)
    writer.endObject()
  }
}
// @formatter:on
