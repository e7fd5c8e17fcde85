/*
 * Converts a Section to and from a JSON object with Moshi, mapping snake_case keys such as
 * show_link and top_margin to their properties. fromJson reads keys in any order into locals, and
 * an int mask records which of the eight nullable fields appeared; type and id are required. When
 * all eight appeared it calls the Section constructor directly. Otherwise it calls the
 * defaults-aware constructor, found by reflection and cached in constructorRef, and passes the
 * mask so absent fields get their declared defaults. toJson writes all ten keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Section>() {
  /**
   * A key's position here is the index selectName returns; it must match the when branches and the
   * parameter bits used in the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "type",
      "id",
      "title",
      "photo",
      "show_link",
      "items",
      "hide_icon",
      "top_margin",
      "link",
      "playlist"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * The boxed Boolean type lets a JSON null decode to null instead of failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showLink")

  /**
   * Reads and writes items as a JSON array, and the HomeItem elements go through whatever adapter
   * this Moshi instance supplies for HomeItem.
   */
  private val nullableListOfHomeItemAdapter: JsonAdapter<List<HomeItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, HomeItem::class.java), emptySet(),
          "items")

  /**
   * Set on first use by the else branch of fromJson and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<Section>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Section)"

  override fun fromJson(reader: JsonReader): Section {
    reader.beginObject()
    var type: String? = null
    var id: String? = null
    var title: String? = null
    var photo: String? = null
    var showLink: Boolean? = null
    var items: List<HomeItem>? = null
    var hideIcon: Boolean? = null
    var topMargin: Boolean? = null
    var link: String? = null
    var playlist: String? = null
    // Every bit is set at the start, and bit n matches constructor parameter n; bits 0 and 1 (type
    // and id) are never cleared because those parameters take no default.
    var mask = -1
    while (reader.hasNext()) {
      // -1 marks an unlisted key, whose name and value are skipped; only type and id reject a JSON
      // null.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          // title is parameter 2, so bit 0x4 is cleared; each later branch clears the next bit, up
          // to playlist at 0x200.
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          photo = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          showLink = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          items = nullableListOfHomeItemAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          hideIcon = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          topMargin = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          link = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          playlist = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 2 through 9 cleared is 0xfffffc03, so this path needs every optional key
    // present, even if null; omitting only playlist leaves 0xfffffe03 and takes the else branch.
    if (mask == 0xfffffc03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Section(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title,
          photo = photo,
          showLink = showLink,
          items = items,
          hideIcon = hideIcon,
          topMargin = topMargin,
          link = link,
          playlist = playlist
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Section> = this.constructorRef ?:
          Section::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType,
          List::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Required fields are checked before the call, and the mask tells the constructor which
      // optional parameters take their defaults.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          title,
          photo,
          showLink,
          items,
          hideIcon,
          topMargin,
          link,
          playlist,
          mask,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * A null Section throws rather than being written as JSON null; each property goes through the
   * same adapter used when reading.
   */
  override fun toJson(writer: JsonWriter, value_: Section?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("photo")
    nullableStringAdapter.toJson(writer, value_.photo)
    // Written under the snake_case key so that fromJson can read the output back.
    writer.name("show_link")
    nullableBooleanAdapter.toJson(writer, value_.showLink)
    writer.name("items")
    nullableListOfHomeItemAdapter.toJson(writer, value_.items)
    writer.name("hide_icon")
    nullableBooleanAdapter.toJson(writer, value_.hideIcon)
    writer.name("top_margin")
    nullableBooleanAdapter.toJson(writer, value_.topMargin)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("playlist")
    nullableStringAdapter.toJson(writer, value_.playlist)
    writer.endObject()
  }
}
