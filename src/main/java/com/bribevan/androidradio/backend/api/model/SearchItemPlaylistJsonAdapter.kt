/*
 * Converts SearchItemPlaylist to and from JSON with Moshi. fromJson matches object keys against a
 * fixed options table and hands each value to a nested adapter. A bit mask records which defaulted
 * fields were read, and that mask chooses between the plain constructor and a cached reflective
 * defaults constructor. toJson writes all four keys in a fixed order.
 */
package com.bribevan.androidradio.backend.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchItemPlaylistJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchItemPlaylist>() {
  /**
   * The order of these names sets the indices that selectName returns in fromJson: 0 name, 1
   * playlist, 2 featured, 3 hide_name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "playlist", "featured",
      "hide_name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val searchResultPlaylistMetadataAdapter: JsonAdapter<SearchResultPlaylistMetadata> =
      moshi.adapter(SearchResultPlaylistMetadata::class.java, emptySet(), "playlist")

  /**
   * This one boolean adapter serves both featured and hide_name.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "featured")

  /**
   * Volatile so that a constructor looked up on one thread is seen by others; a race between
   * threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SearchItemPlaylist>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SearchItemPlaylist").append(')')
  }

  override fun fromJson(reader: JsonReader): SearchItemPlaylist {
      var name: String? = null
      var playlist: SearchResultPlaylistMetadata? = null
      // These starting values are placeholders: when the key is absent, its mask bit stays set and
      // the defaults constructor uses the declared default instead.
      var featured: Boolean? = false
      var hideName: Boolean? = false

      // -1 sets every bit, and a bit still set at the end means that parameter takes its default.
      // Bit 0 is name, bit 2 featured and bit 3 hide_name; bit 1 (playlist) is never cleared
      // because playlist has no default.
      var mask = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // Unknown keys are skipped along with their values, so extra fields do not make
                  // parsing fail.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  // An explicit JSON null throws here rather than falling back to the default.
                  name = stringAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("name", "name", reader)
                  mask = mask and 0xfffffffe.toInt()
              }
              1 -> playlist = searchResultPlaylistMetadataAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("playlist", "playlist", reader)
              2 -> {
                  featured = booleanAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("featured", "featured", reader)
                  mask = mask and 0xfffffffb.toInt()
              }
              3 -> {
                  hideName = booleanAdapter.fromJson(reader) ?:
                      throw Util.unexpectedNull("hideName", "hide_name", reader)
                  mask = mask and 0xfffffff7.toInt()
              }
          }
      }
      reader.endObject()
      // Example: with name, featured and hide_name all read, clearing bits 0, 2 and 3 of -1 gives
      // 0xfffffff2, so the direct call runs; if only featured is missing, the mask is 0xfffffff6
      // and the reflective path runs.
      if (mask == 0xfffffff2.toInt()) {
          // All parameters with defaults are set, invoke the constructor directly
          return SearchItemPlaylist(
              name = name as String,
              playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
              featured = featured!!,
              hideName = hideName!!
          )
      } else {
          // Reflectively invoke the synthetic defaults constructor
          @Suppress("UNCHECKED_CAST")
          val localConstructor = this.constructorRef ?:
              SearchItemPlaylist::class.java.getDeclaredConstructor(String::class.java,
              SearchResultPlaylistMetadata::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
          // The trailing null fills the marker parameter, and the mask tells the constructor which
          // arguments to replace with defaults; a missing playlist throws on either path.
          return localConstructor.newInstance(
              name,
              playlist ?: throw Util.missingProperty("playlist", "playlist", reader),
              featured,
              hideName,
              mask,
              null
          )
      }
  }

  /**
   * Every field is written, including default values, so the output always has all four keys.
   */
  override fun toJson(writer: JsonWriter, value_: SearchItemPlaylist?) {
      if (value_ == null) {
          // Null is refused here; nullable values need the nullSafe wrapper.
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("name")
      stringAdapter.toJson(writer, value_.name)
      writer.name("playlist")
      searchResultPlaylistMetadataAdapter.toJson(writer, value_.playlist)
      writer.name("featured")
      booleanAdapter.toJson(writer, value_.featured)
      writer.name("hide_name")
      booleanAdapter.toJson(writer, value_.hideName)
      writer.endObject()
  }
}
