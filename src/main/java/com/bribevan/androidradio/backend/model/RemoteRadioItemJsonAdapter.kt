/*
 * Converts RemoteRadioItem to and from JSON with Moshi. Reading walks the object key by key
 * against a fixed name table and records in a bitmask which optional properties were seen. It then
 * builds the item directly, or through a reflective constructor that fills the unseen properties
 * from their defaults. Writing emits all eight keys in a fixed order, and the reflective
 * constructor is looked up lazily and then cached.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RemoteRadioItemJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteRadioItem>() {

  /**
   * selectName returns the index of the matched key in this list, and the branches in fromJson
   * depend on this order; the JSON key is mp3id, not mp3Id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "photo", "artist", "song",
      "likes", "mp3id", "vote", "thumb")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mp3Id")

  /**
   * Set on the first read that needs defaults and reused by later calls; volatile so other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteRadioItem>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RemoteRadioItem").append(')')
    }

  override fun fromJson(reader: JsonReader): RemoteRadioItem {
    // All bits start set, and each optional property found clears its own bit, from photo at bit 1
    // to thumb at bit 7; bit 0 for id is never cleared because id has no default and its absence
    // throws.
    var mask0 = -1
    var id: String? = null
    var photo: String? = null
    var artist: String? = null
    var song: String? = null
    var likes: String? = null
    var mp3Id: String? = null
    var vote: String? = null
    var thumb: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
              reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist",
              reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          // mp3id and vote accept an explicit JSON null, which still counts as present and clears
          // the bit.
          mp3Id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          vote = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          thumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb",
              reader)
          mask0 = mask0 and 0x00000080.inv()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 1 to 7 are all cleared, meaning every optional property appeared, so
    // the non-null assertions below hold. If vote is absent, bit 6 stays set, mask0 is 0xffffff41,
    // and the else branch runs.
    if (mask0 == 0xffffff01.toInt()) {
      return RemoteRadioItem(
          id = id
              ?: throw Util.missingProperty("id", "id", reader),
          photo = photo!!,
          artist = artist!!,
          song = song!!,
          likes = likes!!,
          mp3Id = mp3Id,
          vote = vote,
          thumb = thumb!!
      )
    } else {
      // This constructor takes the bitmask plus a marker argument; each bit still set makes
      // RemoteRadioItem use its declared default for that parameter, so the null placeholders
      // passed below are not kept.
      val localConstructor = constructorRef ?: RemoteRadioItem::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          photo,
          artist,
          song,
          likes,
          mp3Id,
          vote,
          thumb,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RemoteRadioItem?) {
    // A null value is rejected; callers that need null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("photo")
    stringAdapter.toJson(writer, value.photo)
    writer.name("artist")
    stringAdapter.toJson(writer, value.artist)
    writer.name("song")
    stringAdapter.toJson(writer, value.song)
    writer.name("likes")
    stringAdapter.toJson(writer, value.likes)
    writer.name("mp3id")
    nullableStringAdapter.toJson(writer, value.mp3Id)
    writer.name("vote")
    nullableStringAdapter.toJson(writer, value.vote)
    writer.name("thumb")
    stringAdapter.toJson(writer, value.thumb)
    writer.endObject()
  }
}
