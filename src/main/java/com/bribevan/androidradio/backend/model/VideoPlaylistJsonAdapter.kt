/*
 * Reads and writes VideoPlaylist JSON with Moshi, using one PlayListItem list adapter for both
 * keys. fromJson records which keys appeared in a two-bit mask. When both are present it calls the
 * constructor directly; otherwise it uses a cached reflective constructor that fills the missing
 * lists with their empty defaults.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoPlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoPlaylist>() {
  /**
   * Index 0 maps to featured and index 1 to myplaylists, matching the when branches and mask bits
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("featured", "myplaylists")

  private val listOfPlayListItemAdapter: JsonAdapter<List<PlayListItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlayListItem::class.java),
      emptySet(), "featured")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("VideoPlaylist").append(')') }

  @Volatile
  private var constructorRef: Constructor<VideoPlaylist>? = null

  public override fun fromJson(reader: JsonReader): VideoPlaylist {
    var featured: List<PlayListItem>? = null
    var myPlaylists: List<PlayListItem>? = null
    // Bit 0 tracks featured and bit 1 tracks myplaylists; a bit still set after the loop marks an
    // absent key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here, even though an absent key is allowed and gets the
          // default.
          featured = listOfPlayListItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("featured", "featured", reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          myPlaylists = listOfPlayListItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("myPlaylists", "myplaylists", reader)
          mask0 = mask0 and (2.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 means both low bits were cleared. For example, a reply with only featured leaves mask0 =
    // -2, so the reflective path below defaults myPlaylists to an empty list.
    if (mask0 == -4) {
      return VideoPlaylist(
        featured = featured!!,
        myPlaylists = myPlaylists!!
      )
    }
    // The constructor is looked up once and then reused; its Int parameter receives the mask and
    // the marker parameter receives null.
    val localConstructor: Constructor<VideoPlaylist> = this.constructorRef ?:
        VideoPlaylist::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      featured,
      myPlaylists,
      mask0,
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoPlaylist?) {
    // Null is refused rather than written; wrap the adapter with nullSafe to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, even when a list is empty.
    writer.beginObject()
    writer.name("featured")
    listOfPlayListItemAdapter.toJson(writer, value_.featured)
    writer.name("myplaylists")
    listOfPlayListItemAdapter.toJson(writer, value_.myPlaylists)
    writer.endObject()
  }
}
