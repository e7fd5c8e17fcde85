/*
 * Reads and writes a Song as a JSON object through Moshi, mapping snake_case keys such as
 * "total_time" and "bg_color" onto Song's properties. fromJson collects each field it finds into a
 * local and clears that field's bit in a 9-bit mask. When all nine fields arrive, it calls Song's
 * constructor directly. Otherwise it passes the mask to Song's synthetic defaults constructor,
 * which it looks up by reflection once and caches in constructorRef. toJson always writes all nine
 * keys, in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class SongJsonAdapter(moshi: Moshi) : JsonAdapter<Song>() {
  /**
   * selectName returns a position in this list, and each when branch in fromJson is keyed by that
   * position, so reordering or inserting names here means renumbering those branches and their
   * mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("count", "artist", "song",
      "duration", "total_time", "photo", "link", "seek", "bg_color")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "count")

  /**
   * One String adapter serves artist, song, photo, link and bgColor, so the name given here is
   * only the first property that uses it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "artist")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "duration")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "totalTime")

  /**
   * Holds the reflective defaults constructor once it has been looked up; it is volatile so a
   * value stored by one thread is seen by others, and a thread that still reads null looks it up
   * again and overwrites it.
   */
  @Volatile
  private var constructorRef: Constructor<Song>? = null

  override fun fromJson(reader: JsonReader): Song {
    // These starting values are only placeholders for absent fields; on the reflective path the
    // set mask bit makes Song supply its own default instead.
    var count: Int? = 0
    var artist: String? = null
    var song: String? = null
    var duration: Double? = 0.0
    var totalTime: Long? = 0L
    var photo: String? = null
    var link: String? = null
    var seek: Int? = 0
    var bgColor: String? = null
    // Bit i stays set while the field at options index i is missing, so all 32 bits start set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
              reader)
          // Clears bit 0 for "count"; a duplicate key simply overwrites the value and clears the
          // same bit again, while an explicit JSON null throws instead of clearing it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          duration = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          totalTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalTime",
              "total_time", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          bgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bgColor", "bg_color",
              reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Fails here if the object is not properly closed, before any Song is built.
    reader.endObject()
    // Equality means bits 0 to 8 were all cleared; for example, a body with only "count" and
    // "artist" leaves mask0 at 0xfffffffc, so the reflective defaults path is taken with bits 2 to
    // 8 still set.
    if (mask0 == 0xfffffe00.toInt()) {
      // All parameters    of the default constructor are    present.
      return Song(
          count!!,
          artist!!,
          song!!,
          duration!!,
          totalTime!!,
          photo!!,
          link!!,
          seek!!,
          bgColor!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST", "RedundantNullableReturnType")
      val localConstructor: Constructor<Song>? = this.constructorRef ?:
          Song::class.java.getDeclaredConstructor(
              kotlin.Int::class.javaPrimitiveType, String::class.java, String::class.java,
              kotlin.Double::class.javaPrimitiveType, kotlin.Long::class.javaPrimitiveType,
              String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The mask and a null marker follow the nine values, matching the parameter list looked up
      // above; locals still holding placeholders are ignored where their bit is set.
      return localConstructor!!.newInstance(
          count, artist, song, duration, totalTime, photo, link, seek, bgColor, mask0,
          null
      )
    }
  }

  /**
   * A null Song is rejected instead of written; callers needing nullable output must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Song?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("song")
    stringAdapter.toJson(writer, value_.song)
    writer.name("duration")
    doubleAdapter.toJson(writer, value_.duration)
    writer.name("total_time")
    longAdapter.toJson(writer, value_.totalTime)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("seek")
    intAdapter.toJson(writer, value_.seek)
    writer.name("bg_color")
    stringAdapter.toJson(writer, value_.bgColor)
    writer.endObject()
  }

  /**
   * The capacity of 26 is the exact length of "GeneratedJsonAdapter(Song)": 21 + 4 + 1.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Song").append(')') }
}
