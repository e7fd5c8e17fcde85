/*
 * Converts PlaylistFromQuery to and from a JSON object with the keys name, playlist and hide_name.
 * Each value goes through a String, PlayListItem or Boolean adapter taken from the Moshi instance
 * at construction. fromJson reads keys in any order, skips unknown ones, and checks for absent
 * keys only after the closing brace. toJson writes the keys in a fixed order and refuses a null
 * value.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A generated [JsonAdapter] for [PlaylistFromQuery].
 */
class PlaylistFromQueryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PlaylistFromQuery>() {
  /**
   * Each key's position in this list is the index that selectName returns, so the when branches
   * below depend on this order, and reordering one means reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "playlist", "hide_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  /**
   * The nested playlist object is parsed by the adapter Moshi supplies for PlayListItem, so that
   * adapter's rules and errors apply inside this object.
   */
  private val playlistAdapter: JsonAdapter<PlayListItem> = moshi.adapter<PlayListItem>(PlayListItem::class.java,
      emptySet(), "playlist")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "hideName")

  override fun fromJson(reader: JsonReader): PlaylistFromQuery {
    var name: String? = null
    var playlist: PlayListItem? = null
    var hideName: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> playlist = playlistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playlist",
            "playlist", reader)
        // Errors here name both the property hideName and the JSON key hide_name, and a JSON null
        // throws instead of defaulting to false.
        2 -> hideName = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hideName",
            "hide_name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"a","playlist":{...}} with no hide_name gets through the loop and then
    // throws here on hideName.
    return PlaylistFromQuery(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
        hideName = hideName ?: throw Util.missingProperty("hideName", "hide_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PlaylistFromQuery?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("playlist")
    playlistAdapter.toJson(writer, value.playlist)
    writer.name("hide_name")
    booleanAdapter.toJson(writer, value.hideName)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the class
   * name and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PlaylistFromQuery").append(')') }
}
