/*
 * Maps a JSON object to a Slide8 and back, matching its twelve keys by position in a fixed options
 * list and reading them with one shared String adapter and one Int adapter. fromJson fills local
 * variables and tracks with a bit mask which keys were seen. If every key was present it calls the
 * normal constructor. Otherwise it calls, through reflection, a constructor that takes the mask as
 * well, so Slide8's own defaults fill the absent fields. toJson writes the keys back in the same
 * order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class Slide8JsonAdapter(
        moshi: Moshi
) : JsonAdapter<Slide8>() {
  /**
   * The position of each name is the index selectName returns and also the mask bit that fromJson
   * clears, so adding or reordering names means changing the when branches and the mask constants
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bg_color",
      "title1",
      "title2",
      "title3",
      "title4",
      "audio",
      "audio_id",
      "seek",
      "circle_color1",
      "circle_color2",
      "circle_color3",
      "circle_color4")

  /**
   * One adapter serves all eleven string keys; the "bgColor" argument is only the field name given
   * to the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "seek")

  @Volatile
  private var constructorRef: Constructor<Slide8>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Slide8").append(')') }

  override fun fromJson(reader: JsonReader): Slide8 {
    var bgColor: String? = null
    var title1: String? = null
    var title2: String? = null
    var title3: String? = null
    var title4: String? = null
    var audio: String? = null
    var audioId: String? = null
    var seek: Int? = 0
    var circleColor1: String? = null
    var circleColor2: String? = null
    var circleColor3: String? = null
    var circleColor4: String? = null
    // Each field read clears its bit; fields left set fall back to their defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are consumed and dropped, so extra JSON fields do not
          // fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          bgColor = stringAdapter.fromJson(reader)
          // A key present with JSON null is an error here; only an absent key falls back to a
          // default.
          if (bgColor == null) {
            throw Util.unexpectedNull("bgColor", "bg_color", reader)
          }
          // Bit 0 belongs to bg_color, so the mask goes from -1 (0xffffffff) to 0xfffffffe.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          title1 = stringAdapter.fromJson(reader)
          if (title1 == null) {
            throw Util.unexpectedNull("title1", "title1", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          title2 = stringAdapter.fromJson(reader)
          if (title2 == null) {
            throw Util.unexpectedNull("title2", "title2", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          title3 = stringAdapter.fromJson(reader)
          if (title3 == null) {
            throw Util.unexpectedNull("title3", "title3", reader)
          }
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          title4 = stringAdapter.fromJson(reader)
          if (title4 == null) {
            throw Util.unexpectedNull("title4", "title4", reader)
          }
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          audio = stringAdapter.fromJson(reader)
          if (audio == null) {
            throw Util.unexpectedNull("audio", "audio", reader)
          }
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          audioId = stringAdapter.fromJson(reader)
          if (audioId == null) {
            throw Util.unexpectedNull("audioId", "audio_id", reader)
          }
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          seek = intAdapter.fromJson(reader)
          if (seek == null) {
            throw Util.unexpectedNull("seek", "seek", reader)
          }
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          circleColor1 = stringAdapter.fromJson(reader)
          if (circleColor1 == null) {
            throw Util.unexpectedNull("circleColor1", "circle_color1", reader)
          }
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          circleColor2 = stringAdapter.fromJson(reader)
          if (circleColor2 == null) {
            throw Util.unexpectedNull("circleColor2", "circle_color2", reader)
          }
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          circleColor3 = stringAdapter.fromJson(reader)
          if (circleColor3 == null) {
            throw Util.unexpectedNull("circleColor3", "circle_color3", reader)
          }
          mask = mask and 0xfffffbff.toInt()
        }
        11 -> {
          circleColor4 = stringAdapter.fromJson(reader)
          if (circleColor4 == null) {
            throw Util.unexpectedNull("circleColor4", "circle_color4", reader)
          }
          mask = mask and 0xfffff7ff.toInt()
        }
        else -> {Unit}
      }
    }
    reader.endObject()
    // 0xfffff000 means all twelve low bits were cleared, so every key was read and each !! below
    // has already passed its null check. If only seek is missing, bit 7 stays set, the mask is
    // 0xfffff080 and parsing takes the else branch.
    return if (mask == 0xfffff000.toInt()) {
      Slide8(
          bgColor = bgColor!!,
          title1 = title1!!,
          title2 = title2!!,
          title3 = title3!!,
          title4 = title4!!,
          audio = audio!!,
          audioId = audioId!!,
          seek = seek!!,
          circleColor1 = circleColor1!!,
          circleColor2 = circleColor2!!,
          circleColor3 = circleColor3!!,
          circleColor4 = circleColor4!!
      )} else {
      // Missing fields: go through the synthetic defaults constructor with the mask.
      val localConstructorRef = this.constructorRef ?:
        Slide8::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
      // Absent strings go in as null and an absent seek as 0; each set mask bit tells the
      // constructor to ignore that argument and use Slide8's default. The trailing null fills the
      // marker parameter.
      localConstructorRef.newInstance(
          bgColor,
          title1,
          title2,
          title3,
          title4,
          audio,
          audioId,
          seek,
          circleColor1,
          circleColor2,
          circleColor3,
          circleColor4,
          mask,
          null
      )
    }
  }

  /**
   * Always writes all twelve keys in options order, with no key left out.
   */
  override fun toJson(writer: JsonWriter, value_: Slide8?) {
    // A null Slide8 cannot be written directly; wrapping this adapter with nullSafe() handles null
    // before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.name("title1")
    stringAdapter.toJson(writer, value_.title1)
    writer.name("title2")
    stringAdapter.toJson(writer, value_.title2)
    writer.name("title3")
    stringAdapter.toJson(writer, value_.title3)
    writer.name("title4")
    stringAdapter.toJson(writer, value_.title4)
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
