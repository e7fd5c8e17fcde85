/*
 * Converts JSON objects to and from Podcast for Moshi, using the keys title, date, photo, talk,
 * link and seek. Reading accepts keys in any order, skips unknown keys and records in mask0 which
 * keys appeared. That mask decides whether the plain constructor or a cached reflective
 * constructor fills absent fields with Podcast's defaults.
 */
package com.bribevan.androidradio.memories.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PodcastJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Podcast>() {
  /**
   * selectName returns a key's position in this list, so the when branches in fromJson depend on
   * this exact order; reordering it would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "date", "photo",
      "talk", "link", "seek")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "talk")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "seek")

  @Volatile
  private var constructorRef: Constructor<Podcast>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Podcast").append(')') }

  override fun fromJson(reader: JsonReader): Podcast {
    var title: String? = null
    var date: String? = null
    var photo: String? = null
    var talk: Boolean? = false
    var link: String? = null
    var seek: Int? = 0
    // Bits 0 to 5 stand for title through seek. All start set and each is cleared once its key is
    // read, so a bit still set at the end marks a field to take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          talk = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("talk", "talk",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          seek = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("seek", "seek", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has exactly the low six bits clear, so every key was read and holds a non-null
    // value, and the casts below cannot fail. JSON with only title and seek clears bits 0 and 5,
    // leaving 0xffffffde, which takes the else branch.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with reflection default values are present.
      return Podcast(
          title = title as String,
          date = date as String,
          photo = photo as String,
          talk = talk!!,
          link = link as String,
          seek = seek!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Podcast> = this.constructorRef ?:
          Podcast::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Fields whose bit is still set, such as a date left null, are replaced by the constructor's
      // defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          title,
          date,
          photo,
          talk,
          link,
          seek,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Podcast?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six keys are written even when they hold default values, so the output reads back
    // through the fast path above.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("talk")
    booleanAdapter.toJson(writer, value_.talk)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("seek")
    intAdapter.toJson(writer, value_.seek)
    writer.endObject()
  }
}
