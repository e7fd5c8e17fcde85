/*
 * Converts between JSON objects and RemoteFeaturedPlaylist with Moshi. The constructor looks up
 * one child adapter per value type. fromJson matches keys against a fixed option table, fills
 * local variables, and then builds the object. toJson writes every property back under its
 * snake_case key. While reading, keys that have a constructor default are tracked in a bitmask. If
 * all of them were present the constructor is called directly; otherwise a defaults constructor is
 * found by reflection and cached in constructorRef. A non-null property with no default throws if
 * its key is missing or holds null.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RemoteFeaturedPlaylistJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemoteFeaturedPlaylist>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson depend on this order; inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
      "created_at", "share_link", "photo", "thumbnail", "public", "created_by", "last_updated_at",
      "myplaylist", "followers", "custom_photo", "bg_color", "bg_colors", "display_title",
      "display_subtitle", "display_title_style")

  /**
   * This one adapter serves every non-null String property; a JSON null from it is rejected at
   * each use site with unexpectedNull rather than inside the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "itemsCount")

  /**
   * Adapters are looked up when this class is built, so the Moshi passed in must already be able
   * to supply one for Date or construction fails. The nullable Date adapter below comes from the
   * same lookup; only its call sites accept null.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "public")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "createdBy")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "lastUpdatedAt")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "bgColors")

  /**
   * Holds the defaults constructor after its first reflective lookup so later reads skip
   * getDeclaredConstructor; it stays null as long as every read takes the direct path.
   */
  @Volatile
  private var constructorRef: Constructor<RemoteFeaturedPlaylist>? = null

  /**
   * The capacity 44 is the exact length of the result: 21 characters of prefix, 22 of class name
   * and one closing parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RemoteFeaturedPlaylist").append(')') }

  override fun fromJson(reader: JsonReader): RemoteFeaturedPlaylist {
    var id: String? = null
    var title: String? = null
    var itemsCount: Int? = null
    var createdAt: Date? = null
    var shareLink: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    // These starting values reach the object only when their mask bit is still set, and in that
    // case the defaults constructor ignores them and uses the class's own default instead.
    var public_: Boolean? = false
    var createdBy: String? = null
    var lastUpdatedAt: Date? = null
    var myPlaylist: Boolean? = false
    var followers: Int? = 0
    var customPhoto: Boolean? = false
    var bgColor: String? = null
    var bgColors: List<String>? = null
    var displayTitle: String? = null
    var displaySubtitle: String? = null
    var displayTitleStyle: String? = null
    // Each cleared bit marks a parameter with a default value that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options for a known key and -1 otherwise; a repeated key
      // overwrites the earlier value and leaves its mask bit cleared.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
            "items_count", reader)
        3 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "created_at", reader)
        4 -> shareLink = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shareLink",
            "share_link", reader)
        5 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo",
            reader)
        6 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
            "thumbnail", reader)
        7 -> {
          public_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("public_",
              "public", reader)
          // Bit n stands for constructor parameter n counting from zero, so public, the eighth
          // parameter, is bit 7 (0x80); the parameters without defaults, 0 to 6, 15 and 17, never
          // touch the mask.
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          // A JSON null here is accepted and still clears bit 8, so an explicit null replaces
          // whatever default createdBy has, while an absent key keeps that default.
          createdBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          lastUpdatedAt = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          myPlaylist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myPlaylist",
              "myplaylist", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          followers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers",
              "followers", reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          customPhoto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customPhoto",
              "custom_photo", reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          bgColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          bgColors = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> displayTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayTitle",
            "display_title", reader)
        16 -> {
          displaySubtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> displayTitleStyle = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("displayTitleStyle", "display_title_style", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -98177 is -1 with the nine defaulted bits cleared: 0x80 through 0x4000 plus 0x10000 sum to
    // 98176, and -1 - 98176 = -98177. Any missing defaulted key leaves its bit set; for example, a
    // body without followers ends with -98177 + 0x800 = -96129 and takes the reflective branch.
    if (mask0 == -98177) {
      // All parameters with defaults are set, invoke the constructor directly.
      return RemoteFeaturedPlaylist(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          public = public_ as Boolean,
          createdBy = createdBy,
          lastUpdatedAt = lastUpdatedAt,
          myPlaylist = myPlaylist as Boolean,
          followers = followers as Int,
          customPhoto = customPhoto as Boolean,
          bgColor = bgColor,
          bgColors = bgColors,
          displayTitle = displayTitle ?: throw Util.missingProperty("displayTitle", "display_title",
              reader),
          displaySubtitle = displaySubtitle,
          displayTitleStyle = displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle",
              "display_title_style", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<RemoteFeaturedPlaylist> = this.constructorRef
          ?: RemoteFeaturedPlaylist::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Date::class.java,
              String::class.java, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, Date::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, String::class.java, List::class.java,
              String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Threads that race here may each perform the lookup and store an equal constructor;
              // the field is volatile, so a stored value becomes visible to other threads.
              this.constructorRef = it }
      // Arguments must follow the parameter types listed above in the same order, ending with
      // mask0 and the marker. A set bit in mask0 makes the constructor use that parameter's
      // default instead of the placeholder passed. Reordering or adding properties in
      // RemoteFeaturedPlaylist without updating both lists fails at run time, not at compile time.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
          createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
          photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          public_,
          createdBy,
          lastUpdatedAt,
          myPlaylist,
          followers,
          customPhoto,
          bgColor,
          bgColors,
          displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
          displaySubtitle,
          displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle",
              "display_title_style", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all eighteen keys in a fixed order whatever the values. A null nullable property goes
   * out as a JSON null, which the writer drops together with its key unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: RemoteFeaturedPlaylist?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Non-null properties reuse the same adapters as reading, so output keys and value formats
    // mirror what fromJson accepts and a written object reads back through the direct constructor
    // path.
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("items_count")
    intAdapter.toJson(writer, value_.itemsCount)
    writer.name("created_at")
    dateAdapter.toJson(writer, value_.createdAt)
    writer.name("share_link")
    stringAdapter.toJson(writer, value_.shareLink)
    writer.name("photo")
    stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("public")
    booleanAdapter.toJson(writer, value_.public)
    writer.name("created_by")
    nullableStringAdapter.toJson(writer, value_.createdBy)
    writer.name("last_updated_at")
    nullableDateAdapter.toJson(writer, value_.lastUpdatedAt)
    writer.name("myplaylist")
    booleanAdapter.toJson(writer, value_.myPlaylist)
    writer.name("followers")
    intAdapter.toJson(writer, value_.followers)
    writer.name("custom_photo")
    booleanAdapter.toJson(writer, value_.customPhoto)
    writer.name("bg_color")
    nullableStringAdapter.toJson(writer, value_.bgColor)
    writer.name("bg_colors")
    nullableListOfStringAdapter.toJson(writer, value_.bgColors)
    writer.name("display_title")
    stringAdapter.toJson(writer, value_.displayTitle)
    writer.name("display_subtitle")
    nullableStringAdapter.toJson(writer, value_.displaySubtitle)
    writer.name("display_title_style")
    stringAdapter.toJson(writer, value_.displayTitleStyle)
    writer.endObject()
  }
}
