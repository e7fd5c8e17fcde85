/*
 * Reads and writes an ArtistPlayList as a JSON object with name, playlist and hide_name. fromJson
 * records in a bitmask which defaulted properties appeared, and it requires playlist to be present
 * on both construction paths. It calls the regular constructor when no defaulted property is
 * missing, and a cached, reflectively found defaults constructor otherwise. toJson writes the
 * three properties back in the same order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ArtistPlayListJsonAdapter(moshi: Moshi) : JsonAdapter<ArtistPlayList>() {
  /**
   * The indexes 0, 1 and 2 returned by selectName map to the when cases and mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "playlist", "hide_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val playListItemAdapter: JsonAdapter<PlayListItem> =
      moshi.adapter(PlayListItem::class.java, emptySet(), "playlist")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hideName")

  @Volatile
  private var constructorRef: Constructor<ArtistPlayList>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ArtistPlayList").append(')') }

  public override fun fromJson(reader: JsonReader): ArtistPlayList {
    var name: String? = null
    var playlist: PlayListItem? = null
    // Starts as false rather than null; if hide_name is absent, its bit stays set and the defaults
    // constructor replaces this value.
    var hideName: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          name = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          // playlist clears no bit; its absence is caught instead by Util.missingProperty when the
          // object is built, on either path.
          playlist = this.playListItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("playlist", "playlist", reader)
        }
        2 -> {
          hideName = this.booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("hideName", "hide_name", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffa differs from -1 only in bits 0 and 2, so the direct constructor runs only when
    // both name and hide_name were read. For example, an object holding only playlist leaves mask0
    // at -1 and goes through the reflective path, where name and hide_name take their declared
    // defaults.
    if (mask0 == 0xfffffffa.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ArtistPlayList(
          name = name as String,
          playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
          hideName = hideName as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructorRef = this.constructorRef ?: ArtistPlayList::class.java.getDeclaredConstructor(String::class.java, PlayListItem::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
      // hideName goes into the primitive boolean slot, and the trailing null fills the
      // DefaultConstructorMarker parameter.
      return localConstructorRef.newInstance(
          name,
          playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
          hideName,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes name, playlist and hide_name every time; a null ArtistPlayList is refused rather than
   * written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: ArtistPlayList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    this.stringAdapter.toJson(writer, value_.name)
    writer.name("playlist")
    this.playListItemAdapter.toJson(writer, value_.playlist)
    writer.name("hide_name")
    this.booleanAdapter.toJson(writer, value_.hideName)
    writer.endObject()
  }
}
