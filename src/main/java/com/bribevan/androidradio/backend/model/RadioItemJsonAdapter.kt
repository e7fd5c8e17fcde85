/*
 * Converts a RadioItem to and from a JSON object with Moshi. fromJson reads keys in any order into
 * locals and keeps an int mask of which of the two optional fields, mp3id and vote, appeared. If
 * both appeared it calls the RadioItem constructor directly. Otherwise it calls the defaults-aware
 * constructor, found by reflection and cached in constructorRef. toJson writes all eight keys in a
 * fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RadioItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RadioItem>() {
  /**
   * Each key's position here is the index selectName returns, so the when branches below depend on
   * this order; the JSON key "mp3id" maps to the property mp3Id.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "photo",
      "artist",
      "song",
      "likes",
      "id",
      "mp3id",
      "vote",
      "thumb"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "photo")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "mp3Id")

  /**
   * Filled by the first reflective lookup so later reads that omit an optional field skip
   * getDeclaredConstructor; volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<RadioItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(RadioItem)"

  override fun fromJson(reader: JsonReader): RadioItem {
    reader.beginObject()
    var photo: String? = null
    var artist: String? = null
    var song: String? = null
    var likes: String? = null
    var id: String? = null
    var mp3Id: String? = null
    var vote: String? = null
    var thumb: String? = null
    // Starts with every bit set; bit n stands for constructor parameter n and is cleared once that
    // field is read, and a set bit tells the defaults constructor to use that parameter's declared
    // default.
    var mask = -1
    while (reader.hasNext()) {
      // Unlisted keys give -1 and are skipped, and a repeated key overwrites the earlier value; a
      // JSON null for a non-null field throws at once, while a missing field only fails after the
      // object ends.
      when (reader.selectName(options)) {
        0 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
            reader)
        1 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
            "artist", reader)
        2 -> song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song", "song",
            reader)
        3 -> likes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
            reader)
        4 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        5 -> {
          mp3Id = nullableStringAdapter.fromJson(reader)
          // mp3Id is parameter 5, so bit 0x20 is cleared; an explicit JSON null still counts as
          // present.
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          vote = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> thumb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bits 5 and 6 from -1 gives 0xffffff9f, so this branch runs only when both mp3id and
    // vote were read; an object without vote leaves mask 0xffffffdf and takes the else branch.
    if (mask == 0xffffff9f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return RadioItem(
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
          song = song ?: throw Util.missingProperty("song", "song", reader),
          likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader),
          mp3Id = mp3Id,
          vote = vote,
          thumb = thumb ?: throw Util.missingProperty("thumb", "thumb", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RadioItem> = this.constructorRef ?:
          RadioItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the constructor's parameter order, then the mask and a null marker; a
      // missing required field throws before the call.
      return localConstructor.newInstance(
          photo ?: throw Util.missingProperty("photo", "photo", reader),
          artist ?: throw Util.missingProperty("artist", "artist", reader),
          song ?: throw Util.missingProperty("song", "song", reader),
          likes ?: throw Util.missingProperty("likes", "likes", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          mp3Id,
          vote,
          thumb ?: throw Util.missingProperty("thumb", "thumb", reader),
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null item throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: RadioItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("song")
    stringAdapter.toJson(writer, value_.song)
    writer.name("likes")
    stringAdapter.toJson(writer, value_.likes)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("mp3id")
    nullableStringAdapter.toJson(writer, value_.mp3Id)
    writer.name("vote")
    nullableStringAdapter.toJson(writer, value_.vote)
    writer.name("thumb")
    stringAdapter.toJson(writer, value_.thumb)
    writer.endObject()
  }
}
