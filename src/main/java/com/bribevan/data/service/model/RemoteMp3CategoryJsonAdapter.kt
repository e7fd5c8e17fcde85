/*
 * Converts between RemoteMp3Category values and JSON objects with "id", "name", "photo" and
 * "playlists" keys. Child adapters for Int, String and List<RemoteFeaturedPlaylist> are resolved
 * once from Moshi, and the String adapter serves both name and photo. fromJson fills nullable
 * locals in any key order, skips unknown keys and builds the category once the object ends. toJson
 * writes all four keys in the order they are declared in options.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class RemoteMp3CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteMp3Category>() {
  /**
   * selectName maps these keys to 0 through 3 by position, matching the when branches below; keys
   * outside this list yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "photo", "playlists")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * Serves both "name" and "photo"; the "name" argument only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Each playlist element is handled by Moshi's adapter for RemoteFeaturedPlaylist, so an invalid
   * element fails the whole category.
   */
  private val listOfRemoteFeaturedPlaylistAdapter: JsonAdapter<List<RemoteFeaturedPlaylist>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteFeaturedPlaylist::class.java), emptySet(), "playlists")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RemoteMp3Category").append(')') }

  public override fun fromJson(reader: JsonReader): RemoteMp3Category {
    var id: Int? = null
    var name: String? = null
    var photo: String? = null
    var playlists: List<RemoteFeaturedPlaylist>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // The id must be a JSON number that fits an Int; a JSON null throws here.
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
         }
        1 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
         }
        2 -> {
            // photo is required and non-null like name, so a category sent with "photo": null
            // fails.
            photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
         }
        3 -> {
            // A null playlists value throws, while an empty array yields an empty list.
            playlists = listOfRemoteFeaturedPlaylistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlists", "playlists", reader)
         }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Nested unknown values are skipped in full, keeping the reader positioned on the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All four keys are required: an object lacking only "photo" still throws a JsonDataException
    // here, after endObject, even though the other three were read.
    return RemoteMp3Category(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
        playlists = playlists ?: throw Util.missingProperty("playlists", "playlists", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteMp3Category?): Unit {
    if (value_ == null) {
      // Null categories are rejected; a nullable result needs nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("playlists")
    // The list adapter writes a JSON array, delegating each playlist to the element adapter.
    listOfRemoteFeaturedPlaylistAdapter.toJson(writer, value_.playlists)
    writer.endObject()
  }
}
