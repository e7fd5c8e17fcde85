/*
 * Converts a VideoPlaylistWithItems to and from a JSON object with the keys id, title, thumbnail
 * and items, using Moshi adapters for the field values. fromJson reads the keys in any order into
 * local variables, matching each name by its position in options. It builds the object only after
 * the closing brace is consumed. toJson writes the four keys in a fixed order, and every field is
 * required and must not be null.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VideoPlaylistWithItemsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VideoPlaylistWithItems>() {
  /**
   * The position of each name here is the branch number that selectName returns in fromJson, so
   * reordering this list would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "thumbnail", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Each element of the items array is read and written by whatever RJMediaItem adapter the Moshi
   * instance supplies.
   */
  private val listOfRJMediaItemAdapter: JsonAdapter<List<RJMediaItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RJMediaItem::class.java),
      emptySet(), "items")

  override fun toString(): String = "GeneratedJsonAdapter(VideoPlaylistWithItems)"

  override fun fromJson(reader: JsonReader): VideoPlaylistWithItems {
    // A null local here means the key has not been seen yet, and the check for this happens only
    // after the loop.
    var id: String? = null
    var title: String? = null
    var thumbnail: String? = null
    var items: List<RJMediaItem>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while an absent key fails later
        // with missingProperty; if a key is repeated, the last value wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> thumbnail =
          stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail",
              reader)
        3 -> items =
          listOfRJMediaItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
              reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // For example, {"id":"a","title":"b","thumbnail":"c"} with no items key reaches this point and
    // then throws missingProperty for items.
    reader.endObject()
    return VideoPlaylistWithItems(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  /**
   * A null top-level value is rejected here, so a nullable value has to go through the nullSafe
   * wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: VideoPlaylistWithItems?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("items")
    listOfRJMediaItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
