/*
 * Reads and writes RemoteFollowedArtist JSON objects with Moshi, keyed by six fixed names.
 * fromJson collects values into locals, skips unknown keys and then builds the object directly.
 * toJson writes all six keys back in the same order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemoteFollowedArtistJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteFollowedArtist>() {
  /**
   * Index order here matches the when branches in fromJson; changing it shifts which variable each
   * key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "photo",
      "thumbnail", "share_link", "created_at")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * This is the same String lookup as stringAdapter; only the created_at sites, which accept null,
   * use it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "createdAt")

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RemoteFollowedArtist").append(')') }

  override fun fromJson(reader: JsonReader): RemoteFollowedArtist {
    var id: String? = null
    var name: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    var shareLink: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the first five keys throws at once, because each of those
        // fields is a non-null String.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
            reader)
        3 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
            "thumbnail", reader)
        4 -> shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
            "share_link", reader)
        // An explicit null and a missing created_at both leave createdAt null; if the key repeats,
        // the last value wins.
        5 -> createdAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed to move the reader past the key and its whole value, including
          // any nested object or array, before the next hasNext check.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The first five fields have no default, so any of their keys missing throws missingProperty.
    // created_at defaults to null, which an absent key also leaves, so the constructor is called
    // directly with no reflection.
    return RemoteFollowedArtist(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
        thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
        createdAt = createdAt
    )
  }

  /**
   * Always writes all six keys. A null createdAt reaches the writer as a JSON null, which omits
   * the key unless the writer serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteFollowedArtist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("share_link")
    stringAdapter.toJson(writer, value_.shareLink)
    writer.name("created_at")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
