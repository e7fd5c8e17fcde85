/*
 * Converts between JSON objects and Mp3PlaylistWithItems with Moshi, mapping snake_case JSON names
 * such as items_count and share_link to the model's properties. Reading matches each name against
 * a fixed options table and decodes its value with one of nine delegate adapters, all fetched from
 * the Moshi instance at construction. It also records in a bit mask which defaulted properties
 * were present. When every defaulted property appeared, the ordinary constructor builds the model.
 * Otherwise a defaults constructor is found by reflection, cached, and given the mask. Writing
 * emits all 26 properties in the same fixed order.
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

/**
 * Holds no per-call state except the cached constructor, so one instance serves many reads and
 * writes. Every delegate adapter is resolved eagerly here, so a Moshi instance that cannot supply
 * one of them, such as the Date adapter, makes construction fail.
 */
class Mp3PlaylistWithItemsJsonAdapter(moshi: Moshi)
: JsonAdapter<Mp3PlaylistWithItems>() {

  /**
   * Each name's position is the index selectName returns and the branch number in fromJson, so
   * names may only be added or reordered together with those branches. For defaulted properties
   * the same index is also the bit cleared in mask0: share_link at index 6 clears 0x40.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
      "created_at", "type", "subtype", "share_link", "followers", "public", "last_updated_at",
      "custom_photo", "desc", "photo", "thumbnail", "created_by", "username", "items",
      "myplaylist", "collab", "last_update", "following", "bg_color", "owner", "collaborators",
      "show_track_numbers", "caption")

  /**
   * Shared by every required String property; the trailing name only labels the lookup and does
   * not tie the adapter to id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Primitive Int lookup shared by items_count and followers.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "itemsCount")

  /**
   * Moshi has no built-in Date adapter, so one must be registered on the Moshi instance; the
   * nullable variant below uses the same lookup but is typed to allow null for lastUpdatedAt.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "shareLink")

  /**
   * Shared by every Boolean property; its values are assigned to non-null locals, so a null result
   * is turned into an error at each read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPublic")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "lastUpdatedAt")

  /**
   * Typed as nullable so an explicit JSON null for items is stored as null rather than raising an
   * error, unlike the collaborators list below.
   */
  private val nullableListOfPlaylistTrackAdapter: JsonAdapter<List<PlaylistTrack>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlaylistTrack::class.java),
      emptySet(), "items")

  private val playlistOwnerAdapter: JsonAdapter<PlaylistOwner> = moshi.adapter(
      PlaylistOwner::class.java, emptySet(), "owner")

  private val listOfPlaylistCollaboratorAdapter: JsonAdapter<List<PlaylistCollaborator>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlaylistCollaborator::class.java),
      emptySet(), "collaborators")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(Mp3PlaylistWithItems)")
  }

  /**
   * Reads one JSON object in a single pass: each known value lands in a local, required properties
   * are checked after the object closes, and the mask chooses which constructor builds the result.
   * A repeated name simply overwrites the earlier value, and its bit is already cleared.
   */
  override fun fromJson(reader: JsonReader): Mp3PlaylistWithItems {
    var id: String? = null
    var title: String? = null
    var itemsCount: Int? = null
    var createdAt: Date? = null
    var type: String? = null
    var subType: String? = null
    var shareLink: String? = null
    // Primitive locals start at placeholders rather than null; if the name is absent its bit stays
    // set and the defaults constructor substitutes the class's own default, so a placeholder is
    // never used as a property value.
    var followers = 0
    var isPublic = false
    var lastUpdatedAt: Date? = null
    var customPhoto = false
    var desc: String? = null
    var photo: String? = null
    var thumbnail: String? = null
    var createdBy: String? = null
    var username: String? = null
    var items: List<PlaylistTrack>? = null
    var myplaylist = false
    var isCollaborator = false
    var lastUpdate: String? = null
    var following = false
    var bgColor: String? = null
    var owner: PlaylistOwner? = null
    var collaborators: List<PlaylistCollaborator>? = null
    var showTrackNumbers = false
    var caption: String? = null
    // A cleared bit marks a parameter with a default value that was read from the JSON.
    var mask0 = -1
    // Fails unless the next token starts an object, so a JSON null or array at this position
    // throws here.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, or -1 for any name not
      // listed.
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so unknown fields of any shape are
          // tolerated.
          reader.skipValue()
        }
        0 -> {
          // Required non-null property: a JSON null fails at once, naming both the property and
          // the JSON key, while an absent key is caught only after endObject by missingProperty.
          id = this.stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          title = this.stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          itemsCount = this.intAdapter.fromJson(reader)
          if (itemsCount == null) {
            throw Util.unexpectedNull("itemsCount", "items_count", reader)
          }
        }
        3 -> {
          createdAt = this.dateAdapter.fromJson(reader)
          if (createdAt == null) {
            throw Util.unexpectedNull("createdAt", "created_at", reader)
          }
        }
        4 -> {
          type = this.stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        5 -> {
          subType = this.stringAdapter.fromJson(reader)
          if (subType == null) {
            throw Util.unexpectedNull("subType", "subtype", reader)
          }
        }
        6 -> {
          // A JSON null is accepted and still clears bit 6, so an explicit null replaces the
          // class's default instead of falling back to it.
          shareLink = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          // A null is rejected even though followers has a default; only leaving the key out lets
          // the default apply.
          followers = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers", "followers",
              reader)

          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          isPublic = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPublic", "public",
              reader)

          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          lastUpdatedAt = this.nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          customPhoto = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customPhoto",
              "custom_photo", reader)

          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          desc = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          photo = this.stringAdapter.fromJson(reader)
          if (photo == null) {
            throw Util.unexpectedNull("photo", "photo", reader)
          }
        }
        13 -> {
          thumbnail = this.stringAdapter.fromJson(reader)
          if (thumbnail == null) {
            throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
          }
        }
        14 -> {
          createdBy = this.stringAdapter.fromJson(reader)
          if (createdBy == null) {
            throw Util.unexpectedNull("createdBy", "created_by", reader)
          }
        }
        15 -> {
          username = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00008000.inv()
        }
        16 -> {
          items = this.nullableListOfPlaylistTrackAdapter.fromJson(reader)
          mask0 = mask0 and 0x00010000.inv()
        }
        17 -> {
          myplaylist = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myplaylist",
              "myplaylist", reader)

          mask0 = mask0 and 0x00020000.inv()
        }
        18 -> {
          isCollaborator = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCollaborator",
              "collab", reader)
          mask0 = mask0 and 0x00040000.inv()
        }
        19 -> {
          lastUpdate = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00080000.inv()
        }
        20 -> {
          following = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("following",
              "following", reader)

          mask0 = mask0 and 0x00100000.inv()
        }
        21 -> {
          bgColor = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00200000.inv()
        }
        22 -> {
          owner = this.playlistOwnerAdapter.fromJson(reader)
          if (owner == null) {
            throw Util.unexpectedNull("owner", "owner", reader)
          }
        }
        23 -> {
          // collaborators is both defaulted and non-null: a JSON null is rejected here, and bit 23
          // (0x00800000) is cleared only after a non-null list is read, which the cast in the fast
          // path relies on.
          collaborators = this.listOfPlaylistCollaboratorAdapter.fromJson(reader)
          if (collaborators == null) {
            throw Util.unexpectedNull("collaborators", "collaborators", reader)
          }
          mask0 = mask0 and 0x00800000.inv()
        }
        24 -> {
          showTrackNumbers = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "showTrackNumbers", "show_track_numbers", reader)
          mask0 = mask0 and 0x01000000.inv()
        }
        25 -> {
          caption = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02000000.inv()
        }
      }
    }
    // Consumes the closing brace; any missing required property is reported only after this point.
    reader.endObject()
    // Every parameter with a default value was present, so the primary constructor can be used.
    if (mask0 == 0x03BF8FC0.inv()) {
      // Reached only when mask0 has every defaulted bit cleared. 0x03BF8FC0 sets bits 6 to 11, 15
      // to 21 and 23 to 25, the sixteen defaulted properties, and its inverse keeps the other bits
      // set as they started. Required properties still need the missing checks because the mask
      // does not track them.
      return Mp3PlaylistWithItems(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
          type = type ?: throw Util.missingProperty("type", "type", reader),
          subType = subType ?: throw Util.missingProperty("subType", "subtype", reader),
          shareLink = shareLink,
          followers = followers,
          isPublic = isPublic,
          lastUpdatedAt = lastUpdatedAt,
          customPhoto = customPhoto,
          desc = desc,
          photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
          thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
          createdBy = createdBy ?: throw Util.missingProperty("createdBy", "created_by", reader),
          username = username,
          items = items,
          myplaylist = myplaylist,
          isCollaborator = isCollaborator,
          lastUpdate = lastUpdate,
          following = following,
          bgColor = bgColor,
          owner = owner ?: throw Util.missingProperty("owner", "owner", reader),
          collaborators = collaborators as List<PlaylistCollaborator>,
          showTrackNumbers = showTrackNumbers,
          caption = caption
      )
    } else {
      // Use the synthetic defaults constructor so missing values get their default.
      val localConstructor: Constructor<Mp3PlaylistWithItems> = this.constructorRef
          ?: Mp3PlaylistWithItems::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Date::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, Date::class.java, Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, List::class.java, Boolean::class.javaPrimitiveType,
              Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
              String::class.java, PlaylistOwner::class.java, List::class.java,
              Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The defaults constructor takes the 26 values, then mask0, then a null marker, and it
      // computes the default for each defaulted parameter whose bit is set. Example: with desc
      // absent, bit 11 (0x800) stays set, so mask0 differs from the target and desc gets the class
      // default although null is passed. The constructor is matched by exact parameter types
      // ending in Int and the marker class, then cached in constructorRef.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        title ?: throw Util.missingProperty("title", "title", reader),
        itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
        createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
        type ?: throw Util.missingProperty("type", "type", reader),
        subType ?: throw Util.missingProperty("subType", "subtype", reader),
        shareLink,
        followers,
        isPublic,
        lastUpdatedAt,
        customPhoto,
        desc,
        photo ?: throw Util.missingProperty("photo", "photo", reader),
        thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
        createdBy ?: throw Util.missingProperty("createdBy", "created_by", reader),
        username,
        items,
        myplaylist,
        isCollaborator,
        lastUpdate,
        following,
        bgColor,
        owner ?: throw Util.missingProperty("owner", "owner", reader),
        collaborators,
        showTrackNumbers,
        caption,
        mask0,
        null)
    }
  }

  @Volatile
  private var constructorRef: Constructor<Mp3PlaylistWithItems>? = null

  /**
   * Writes every property under its JSON name in options order, so fromJson can read the output
   * back.
   */
  override fun toJson(writer: JsonWriter, value_: Mp3PlaylistWithItems?) {
    // Refuses a null model instead of writing JSON null; wrapping the adapter with nullSafe()
    // handles null before this method is reached.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    this.stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    this.stringAdapter.toJson(writer, value_.title)
    writer.name("items_count")
    this.intAdapter.toJson(writer, value_.itemsCount)
    writer.name("created_at")
    this.dateAdapter.toJson(writer, value_.createdAt)
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.name("subtype")
    this.stringAdapter.toJson(writer, value_.subType)
    writer.name("share_link")
    this.nullableStringAdapter.toJson(writer, value_.shareLink)
    writer.name("followers")
    this.intAdapter.toJson(writer, value_.followers)
    writer.name("public")
    this.booleanAdapter.toJson(writer, value_.isPublic)
    writer.name("last_updated_at")
    this.nullableDateAdapter.toJson(writer, value_.lastUpdatedAt)
    writer.name("custom_photo")
    this.booleanAdapter.toJson(writer, value_.customPhoto)
    writer.name("desc")
    this.nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("photo")
    this.stringAdapter.toJson(writer, value_.photo)
    writer.name("thumbnail")
    this.stringAdapter.toJson(writer, value_.thumbnail)
    writer.name("created_by")
    this.stringAdapter.toJson(writer, value_.createdBy)
    writer.name("username")
    this.nullableStringAdapter.toJson(writer, value_.username)
    writer.name("items")
    // Nullable properties such as items are passed to their delegate even when null; whether the
    // name and a null then appear in the output depends on the writer's serializeNulls setting.
    this.nullableListOfPlaylistTrackAdapter.toJson(writer, value_.items)
    writer.name("myplaylist")
    this.booleanAdapter.toJson(writer, value_.myplaylist)
    writer.name("collab")
    this.booleanAdapter.toJson(writer, value_.isCollaborator)
    writer.name("last_update")
    this.nullableStringAdapter.toJson(writer, value_.lastUpdate)
    writer.name("following")
    this.booleanAdapter.toJson(writer, value_.following)
    writer.name("bg_color")
    this.nullableStringAdapter.toJson(writer, value_.bgColor)
    writer.name("owner")
    this.playlistOwnerAdapter.toJson(writer, value_.owner)
    writer.name("collaborators")
    this.listOfPlaylistCollaboratorAdapter.toJson(writer, value_.collaborators)
    writer.name("show_track_numbers")
    this.booleanAdapter.toJson(writer, value_.showTrackNumbers)
    writer.name("caption")
    this.nullableStringAdapter.toJson(writer, value_.caption)
    // Closes the object opened by beginObject, so every name written above belongs to this one
    // object.
    writer.endObject()
  }
}
