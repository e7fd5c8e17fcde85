/*
 * Reads and writes PreRelease JSON objects through Moshi's streaming reader and writer. fromJson
 * matches each name against a fixed option list and records in a bitmask which defaulted fields
 * appeared. If all of them appeared, it calls the normal constructor. Otherwise it uses Kotlin's
 * synthetic defaults constructor, looked up once by reflection and cached. toJson writes every
 * field back under its JSON name.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PreReleaseJsonAdapter(moshi: Moshi) : JsonAdapter<PreRelease>() {
  /**
   * selectName returns a name's position in this list, so the order here must match the numbered
   * branches in fromJson; unlisted names yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "photo",
      "thumbnail", "artist", "song", "release_note", "release_date", "item_type", "type", "saved")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "saved")

  /**
   * Volatile so a constructor stored by one thread is seen by others; two threads racing on the
   * first call each just store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<PreRelease>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PreRelease").append(')') }

  /**
   * An absent id ends in missingProperty when the object is built, while a JSON null id fails at
   * once with unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): PreRelease {
    var id: Int? = null
    var title: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    var artist: String? = null
    var song: String? = null
    var releaseNote: String? = null
    var releaseDate: String? = null
    var itemType: String? = null
    var type: String? = null
    var saved: Boolean? = false
    // Each defaulted parameter owns a bit, title bit 1 through saved bit 10. Starting from all
    // ones, reading a field clears its bit, so set bits mark parameters the constructor must
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even for an explicit JSON null, so that null is passed through
          // rather than defaulted.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          photo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          artist = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          song = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          releaseNote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          releaseDate = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          itemType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          saved = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("saved", "saved",
              reader)
          // This bit is cleared only after saved holds a non-null value, which is why saved!! in
          // the direct path cannot throw.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff801 is all ones with bits 1 to 10 cleared, reached only when every defaulted field
    // was read. Example: input with just id and title leaves 0xfffffffd, so the reflective branch
    // runs and the other nine fields take their defaults.
    if (mask0 == 0xfffff801.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PreRelease(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title,
          photo = photo,
          thumbnail = thumbnail,
          artist = artist,
          song = song,
          releaseNote = releaseNote,
          releaseDate = releaseDate,
          itemType = itemType,
          type = type,
          saved = saved!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PreRelease> = this.constructorRef ?:
          PreRelease::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to replace with defaults, and the
      // trailing null fills its marker parameter.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title,
          photo,
          thumbnail,
          artist,
          song,
          releaseNote,
          releaseDate,
          itemType,
          type,
          saved,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PreRelease?) {
    // Null values are refused here; wrapping this adapter with nullSafe is the way to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("photo")
    nullableStringAdapter.toJson(writer, value.photo)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value.thumbnail)
    writer.name("artist")
    nullableStringAdapter.toJson(writer, value.artist)
    writer.name("song")
    nullableStringAdapter.toJson(writer, value.song)
    writer.name("release_note")
    nullableStringAdapter.toJson(writer, value.releaseNote)
    writer.name("release_date")
    nullableStringAdapter.toJson(writer, value.releaseDate)
    writer.name("item_type")
    nullableStringAdapter.toJson(writer, value.itemType)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("saved")
    booleanAdapter.toJson(writer, value.saved)
    writer.endObject()
  }
}
