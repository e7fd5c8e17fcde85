/*
 * Converts PlayListItem objects to and from JSON with Moshi, mapping snake_case keys such as
 * items_count onto the class's properties. fromJson reads one object key by key through the
 * options table and keeps each value in a local. It tracks in a bitmask which of the ten optional
 * keys appeared. It then builds the item through the plain constructor, or, when some optional key
 * was absent, through a cached reflective constructor that fills in the class's defaults. toJson
 * writes every property back under the same keys in a fixed order, using the same per-type
 * adapters.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only to look up the delegate adapters below and is not kept as a property.
 */
class PlayListItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayListItem>() {
  /**
   * selectName returns an index into this list, and the when branches in fromJson and their mask
   * bits depend on that order, so adding or reordering keys means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
      "created_at", "type", "subtype", "count", "photo", "thumbnail", "display_title",
      "display_title_style", "share_link", "custom_photo", "public", "bg_color", "followers",
      "created_by", "last_updated_at", "myplaylist", "caption", "display_subtitle")

  /**
   * fromJson follows each call on this adapter with ?: throw, so a JSON null for a required string
   * field fails with an error naming both the property and the JSON key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "itemsCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareLink")

  /**
   * javaObjectType gives the boxed Boolean, so a JSON null can be held as a Kotlin null instead of
   * failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "customPhoto")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "followers")

  /**
   * This adapter uses the primitive type, and a null result for myplaylist is rejected in
   * fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "myPlaylist")

  /**
   * The defaults constructor is looked up lazily and cached; two threads racing may both look it
   * up, but they store equivalent constructors, so the race is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<PlayListItem>? = null

  /**
   * The capacity of 34 is exactly the length of "GeneratedJsonAdapter(PlayListItem)".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PlayListItem").append(')') }

  override fun fromJson(reader: JsonReader): PlayListItem {
    var id: String? = null
    var title: String? = null
    var itemsCount: Int? = null
    var createdAt: String? = null
    var type: String? = null
    var subType: String? = null
    var count: Int? = null
    var photo: String? = null
    var thumbnail: String? = null
    var displayTitle: String? = null
    var displayTitleStyle: String? = null
    var shareLink: String? = null
    var customPhoto: Boolean? = null
    var public: Boolean? = null
    var bgColor: String? = null
    var followers: Int? = null
    var createdBy: String? = null
    var lastUpdatedAt: String? = null
    // Starts as false rather than null because the reflective constructor takes a primitive
    // boolean here. When the key is absent, bit 18 stays set, so the class default replaces this
    // placeholder.
    var myPlaylist: Boolean? = false
    var caption: String? = null
    var displaySubtitle: String? = null
    // All bits start set. Bits 11 to 20 track optional parameters 11 to 20, and each present key
    // clears its bit. A set bit tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are dropped together with their values, so extra server fields
          // never cause an error.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // If a key repeats, the later value overwrites the earlier one.
          id = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)

        }
        1 -> {
          title = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("title", "title", reader)

        }
        2 -> {
          itemsCount = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)

        }
        3 -> {
          createdAt = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("createdAt", "created_at", reader)

        }
        4 -> {
          type = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("type", "type", reader)

        }
        5 -> {
          subType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subType", "subtype", reader)

        }
        6 -> {
          count = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("count", "count", reader)

        }
        7 -> {
          photo = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("photo", "photo", reader)

        }
        8 -> {
          thumbnail = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)

        }
        9 -> {
          displayTitle = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("displayTitle", "display_title", reader)

        }
        10 -> {
          displayTitleStyle = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("displayTitleStyle", "display_title_style", reader)

        }
        11 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          // Clears bit 11 (0x800). An explicit JSON null still counts as present, so null
          // overrides any default for share_link.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          customPhoto = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          public = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          bgColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          followers = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          createdBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          lastUpdatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          myPlaylist = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("myPlaylist", "myplaylist", reader)

          // This bit is cleared only after a non-null value is read, because a null has already
          // thrown.
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          caption = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          displaySubtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
      }
    }
    // Required fields are checked only after the whole object is consumed, so a missing one throws
    // missingProperty at that point rather than mid-read.
    reader.endObject()
    // 0xffe007ff has exactly bits 11 to 20 cleared, which means every optional key was present.
    // For example, if only caption is missing, the mask is 0xffe807ff, since bit 19 (0x80000)
    // stays set, and the reflective path is taken.
    if (mask0 == 0xffe007ff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PlayListItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count",
              reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          subType = subType ?: throw Util.missingProperty("subType", "subtype", reader),
          count = count ?: throw Util.missingProperty("count", "count", reader),
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail",
              reader),
          displayTitle = displayTitle ?: throw Util.missingProperty("displayTitle",
              "display_title", reader),
          displayTitleStyle = displayTitleStyle ?: throw
              Util.missingProperty("displayTitleStyle", "display_title_style", reader),
          shareLink = shareLink,
          customPhoto = customPhoto,
          public = public,
          bgColor = bgColor,
          followers = followers,
          createdBy = createdBy,
          lastUpdatedAt = lastUpdatedAt,
          myPlaylist = myPlaylist!!,
          caption = caption,
          displaySubtitle = displaySubtitle
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PlayListItem> = this.constructorRef ?:
          PlayListItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument order must match the declared parameter types above. The mask is followed by
      // a null for the marker parameter. Bits 0 to 10 remain set, but those parameters have no
      // defaults, so the passed values are used.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          type ?: throw Util.missingProperty("type", "type", reader),
          subType ?: throw Util.missingProperty("subType", "subtype", reader),
          count ?: throw Util.missingProperty("count", "count", reader),
          photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
          displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle",
              "display_title_style", reader),
          shareLink, // optional
          customPhoto, // optional
          public, // optional
          bgColor, // optional
          followers, // optional
          createdBy, // optional
          lastUpdatedAt, // optional
          myPlaylist, // optional
          caption, // optional
          displaySubtitle, // optional
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PlayListItem?) {
    // A null item is rejected outright. Callers that need nulls must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options, each with the adapter used to read it, so
    // output parses back through fromJson.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("items_count")
    intAdapter.toJson(writer, value_.itemsCount)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("subtype")
    stringAdapter.toJson(writer, value_.subType)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("display_title")
    stringAdapter.toJson(writer, value_.displayTitle)
    writer.name("display_title_style")
    stringAdapter.toJson(writer, value_.displayTitleStyle)
    writer.name("share_link")
    // For nullable fields, whether a null value appears in the output depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("custom_photo")
    nullableBooleanAdapter.toJson(writer, value_.customPhoto)
    writer.name("public")
    nullableBooleanAdapter.toJson(writer, value_.public)
    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value_.bgColor)
    writer.name("followers")
    nullableIntAdapter.toJson(writer, value_.followers)
    writer.name("created_by")
    nullableStringAdapter.toJson(writer, value_.createdBy)
    writer.name("last_updated_at")
    nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
    writer.name("myplaylist")
    booleanAdapter.toJson(writer, value_.myPlaylist)
    writer.name("caption")
    nullableStringAdapter.toJson(writer, value_.caption)
    writer.name("display_subtitle")
    nullableStringAdapter.toJson(writer, value_.displaySubtitle)
    writer.endObject()
  }
}
