/*
 * Converts Slide5 to and from a JSON object with Moshi. fromJson matches each key against the
 * options table and reads its value with one of three shared adapters. It clears that property's
 * bit in a mask, and the mask then picks between the plain constructor and the one that fills in
 * defaults. toJson writes all nine keys in a fixed order.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Slide5JsonAdapter(moshi: Moshi) : JsonAdapter<Slide5>() {
  /**
   * This order sets the indexes that selectName returns in fromJson, and each index is also that
   * property's bit in mask0, so a reordering must change both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "skip",
	  "bg_color",
	  "song_color",
	  "circle_color",
	  "title1",
	  "title2",
	  "audio",
	  "audio_id",
	  "seek")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "skip")

  /**
   * One String adapter serves all seven string properties; the last argument only labels lookup
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bgColor")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

  @Volatile
  private var constructorRef: Constructor<Slide5>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"Slide5"})"

  override fun fromJson(reader: JsonReader): Slide5 {
    // These are placeholders for absent keys: the defaults constructor ignores each argument whose
    // mask bit is still set.
    var skip: Boolean? = false
	var bgColor: String? = null
	var songColor: String? = null
	var circleColor: String? = null
	var title1: String? = null
	var title2: String? = null
	var audio: String? = null
	var audioId: String? = null
	var seek: Int? = 0
    // All bits start set and each key read clears its own bit, so a set bit among the low nine
    // marks a property that needs its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws instead of falling back to the default, because the
          // property is non-null.
          skip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skip", "skip",
              reader)
          // A repeated key is read again and overwrites the earlier value; clearing the bit twice
          // changes nothing.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor",
              "bg_color", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          songColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("songColor",
              "song_color", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          circleColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("circleColor",
              "circle_color", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          title1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title1", "title1",
              reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          title2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title2", "title2",
              reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          audio = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio",
              reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          audioId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audioId",
              "audio_id", reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
      }
    }
    reader.endObject()
    // All nine properties were present, so no defaults are needed.
    if (mask0 == 0xfffffe00.toInt()) {
      return Slide5(
          skip = skip as Boolean,
		  bgColor = bgColor as String,
		  songColor = songColor as String,
		  circleColor = circleColor as String,
		  title1 = title1 as String,
		  title2 = title2 as String,
		  audio = audio as String,
		  audioId = audioId as String,
		  seek = seek as Int
	  )
    } else {
      // If, say, seek was missing, bit 8 stays set and this path runs. It uses the Kotlin defaults
      // constructor, which takes nine properties, an Int mask and a marker, and is found once by
      // reflection and kept in constructorRef.
      val localConstructor: Constructor<Slide5> = this.constructorRef ?:
          Slide5::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // mask0 tells that constructor which arguments to replace with declared defaults, so a
      // missing seek becomes 0 and a missing title1 becomes an empty string.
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
		  /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Slide5?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is always written, defaults included, so fromJson on this output takes the direct
    // constructor path.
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
