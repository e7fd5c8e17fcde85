/*
 * Converts Mp3Playlist to and from a JSON object with the keys "categories", "myplaylists" and
 * "featured". fromJson records which keys appeared in a bitmask and passes any missing ones to
 * Kotlin defaults through a reflective constructor. toJson always writes all three keys,
 * delegating each list to its element adapter.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Mp3PlaylistJsonAdapter(moshi: Moshi) : JsonAdapter<Mp3Playlist>() {
  /**
   * selectName returns these indices 0, 1 and 2; the JSON key is lowercase "myplaylists" although
   * the property is myPlaylists.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories",
      "myplaylists", "featured")

  private val listOfMp3CategoryAdapter: JsonAdapter<List<Mp3Category>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Mp3Category::class.java),
      emptySet(), "categories")

  /**
   * This one adapter serves both myplaylists and featured.
   */
  private val listOfPlayListItemAdapter: JsonAdapter<List<PlayListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayListItem::class.java),
      emptySet(), "myPlaylists")

  @Volatile
  private var constructorRef: Constructor<Mp3Playlist>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("Mp3Playlist").append(')')
  }

  override fun fromJson(reader: JsonReader): Mp3Playlist {
    var categories: List<Mp3Category>? = null
    var myPlaylists: List<PlayListItem>? = null
    var featured: List<PlayListItem>? = null
    // Every bit starts set; bits 0, 1 and 2 are cleared when categories, myplaylists and featured
    // are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws instead of falling back to a default.
          categories = listOfMp3CategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categories", "categories", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          myPlaylists = listOfPlayListItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myPlaylists", "myplaylists", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          featured = listOfPlayListItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featured", "featured", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three properties were present, so the primary constructor can be used directly.
    return if (mask0 == 0xfffffff8.toInt()) {
      Mp3Playlist(
          categories = categories as List<Mp3Category>,
          myPlaylists = myPlaylists as List<PlayListItem>,
          featured = featured as List<PlayListItem>
      )
    } else {
      // If only "categories" appears, mask0 is 0xfffffffe, so bits 1 and 2 make the constructor
      // use defaults for myPlaylists and featured.
      val localConstructor: Constructor<Mp3Playlist> = this.constructorRef ?:
          Mp3Playlist::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          categories,
          myPlaylists,
          featured,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Mp3Playlist?) {
    if (value_ == null) {
      // Null playlists are rejected here and need a nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    listOfMp3CategoryAdapter.toJson(writer, value_.categories)
    writer.name("myplaylists")
    listOfPlayListItemAdapter.toJson(writer, value_.myPlaylists)
    writer.name("featured")
    listOfPlayListItemAdapter.toJson(writer, value_.featured)
    writer.endObject()
  }
}
