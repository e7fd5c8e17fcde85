/*
 * Converts PlayListItem values to and from JSON objects with Moshi, mapping snake_case keys such
 * as items_count onto the model's properties. fromJson matches each key against a fixed options
 * table and stores its value in a local. For every optional key it meets, it also clears one bit
 * of mask0. After the object ends it calls the primary constructor directly, or, when some
 * optional key was absent, a reflectively found defaults constructor that receives mask0. toJson
 * writes all twenty keys in table order, and the reflected constructor is cached in a volatile
 * field shared by all calls on the instance.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Eleven properties, at options indices 0 to 10, are required and must be non-null; the nine at
 * indices 11 to 19 may be absent from the JSON, and the model's defaults then fill them.
 */
class PlayListItemJsonAdapter(moshi: Moshi) : JsonAdapter<PlayListItem>() {
  /**
   * Each key's position here is the index selectName returns in fromJson and, for indices 11 to
   * 19, also the mask0 bit that records its presence, so reordering or inserting keys shifts both
   * the when branches and the bit constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "title",
      "items_count",
      "created_at",
      "type",
      "subtype",
      "display_title",
      "count",
      "photo",
      "thumbnail",
      "display_title_style",
      "share_link",
      "custom_photo",
      "public",
      "bg_color",
      "followers",
      "created_by",
      "last_updated_at",
      "myplaylist",
      "display_subtitle"
  )

  /**
   * One adapter per Kotlin type is shared by every property of that type; the last argument names
   * just one of the properties that use it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Built for the primitive int class, and serves both items_count and count.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "itemsCount")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareLink")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "customPhoto")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "followers")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "myPlaylist")

  /**
   * Volatile so a constructor cached by one thread is visible to others; concurrent first calls
   * may each look it up and store the same result.
   */
  @Volatile
  private var constructorRef: Constructor<PlayListItem>? = null

  /**
   * The capacity 34 equals the length of the built text, 20 + 1 + 12 + 1 characters, so the
   * builder never grows.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PlayListItem").append(')') }

  /**
   * A required key that is present but null fails at once with unexpectedNull, naming both the
   * Kotlin property and the JSON key; a required key that is absent fails only after the whole
   * object is read, with missingProperty. A repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): PlayListItem {
    var id: String? = null
    var title: String? = null
    var itemsCount: Int? = null
    var createdAt: String? = null
    var type: String? = null
    var subType: String? = null
    var displayTitle: String? = null
    var count: Int? = null
    var photo: String? = null
    var thumbnail: String? = null
    var displayTitleStyle: String? = null
    var shareLink: String? = null
    var customPhoto: Boolean? = null
    var public: Boolean? = null
    var bgColor: String? = null
    var followers: Int? = null
    var createdBy: String? = null
    var lastUpdatedAt: String? = null
    // This false is passed along when the key is absent, but bit 18 then stays set, so the
    // defaults constructor ignores it and applies the model's default.
    var myPlaylist: Boolean? = false
    var displaySubtitle: String? = null
    // Each bit cleared marks an optional property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the key's index in options, or -1 for a key not listed there.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
            "items_count", reader)
        3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        5 -> subType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subType",
            "subtype", reader)
        6 -> displayTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTitle",
            "display_title", reader)
        7 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        8 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
            reader)
        9 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
            "thumbnail", reader)
        10 -> displayTitleStyle = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("displayTitleStyle", "display_title_style", reader)
        11 -> {
          shareLink = nullableStringAdapter.fromJson(reader)
          // Optional key n clears bit n, here 0xfffff7ff clears bit 11 (0x800); the bit is cleared
          // even when the value read is null, so an explicit JSON null replaces the default with
          // null.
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
          // myplaylist is optional but never null: an explicit null throws, while an absent key
          // keeps the model's default.
          myPlaylist = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("myPlaylist", "myplaylist", reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          displaySubtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfff007ff has bits 11 through 19 clear, so this matches only when all nine optional keys
    // were read and every argument is known. For example, JSON whose only optional key is
    // share_link leaves mask0 at 0xfffff7ff, which fails this test.
    if (mask0 == 0xfff007ff.toInt()) {
      return PlayListItem(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count",
              reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          subType = subType ?: throw Util.missingProperty("subType", "subtype", reader),
          displayTitle = displayTitle ?: throw Util.missingProperty("displayTitle",
              "display_title", reader),
          count = count ?: throw Util.missingProperty("count", "count", reader),
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          displayTitleStyle = displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle",
              "display_title_style", reader),
          shareLink = shareLink,
          customPhoto = customPhoto,
          public = public,
          bgColor = bgColor,
          followers = followers,
          createdBy = createdBy,
          lastUpdatedAt = lastUpdatedAt,
          myPlaylist = myPlaylist!!,
          displaySubtitle = displaySubtitle
      )
    }
    // Reached when at least one optional key was missing. With only share_link read, bits 12 to 19
    // stay set, so customPhoto through displaySubtitle take the model's defaults while shareLink
    // keeps the read value.
    val localConstructor: Constructor<PlayListItem>? = this.constructorRef
    val constructorRef: Constructor<PlayListItem>
    if (localConstructor == null) {
      // The signature lists the twenty property types, with boxed types for nullable properties,
      // then a primitive int for the mask and the marker parameter. It must match the model's
      // constructor exactly or the lookup throws NoSuchMethodException.
      constructorRef = PlayListItem::class.java.getDeclaredConstructor(java.lang.String::class.java, java.lang.String::class.java, Integer::class.javaPrimitiveType, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, Integer::class.javaPrimitiveType, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java, Boolean::class.javaObjectType, Boolean::class.javaObjectType, java.lang.String::class.java, Integer::class.javaObjectType, java.lang.String::class.java, java.lang.String::class.java, Boolean::class.javaPrimitiveType, java.lang.String::class.java, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    } else {
      constructorRef = localConstructor
    }
    // Arguments follow that signature's order. Required values are checked here in list order, so
    // the first one reported missing is the earliest in options; the trailing null fills the
    // marker parameter.
    return constructorRef.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
        createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        subType ?: throw Util.missingProperty("subType", "subtype", reader),
        displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
        count ?: throw Util.missingProperty("count", "count", reader),
        photo ?: throw Util.missingProperty("photo", "photo", reader),
        thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle", "display_title_style",
            reader),
        shareLink,
        customPhoto,
        public,
        bgColor,
        followers,
        createdBy,
        lastUpdatedAt,
        myPlaylist,
        displaySubtitle,
        mask0,
        null
    )
  }

  /**
   * Writes every property under its JSON key in options order; a null argument is rejected, so
   * callers holding nullable values must wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PlayListItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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
    writer.name("display_title")
    stringAdapter.toJson(writer, value_.displayTitle)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("display_title_style")
    stringAdapter.toJson(writer, value_.displayTitleStyle)
    writer.name("share_link")
    // Nullable properties are always given a name; when the value is null, whether the pair
    // appears in the output depends on the writer's serializeNulls setting.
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
    writer.name("display_subtitle")
    nullableStringAdapter.toJson(writer, value_.displaySubtitle)
    writer.endObject()
  }
}
