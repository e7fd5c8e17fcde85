/*
 * Converts between JSON objects and ProfilePlaylistItem in both directions, mapping snake_case
 * keys such as "items_count" to the item's properties. Reading walks the object's keys once,
 * delegating each value to a per-type adapter and recording in a bitmask which defaultable
 * properties were seen. It then picks one of two construction paths. The direct constructor is
 * used when all six nullable keys were present; otherwise a reflective constructor fills in
 * defaults. Writing emits all sixteen keys in a fixed order, with no bitmask involved.
 */
package com.bribevan.androidradio.profile.ui.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfilePlaylistItemJsonAdapter(moshi: Moshi) : JsonAdapter<ProfilePlaylistItem>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson depend on this exact order; inserting or reordering a key shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
        "created_at", "type", "subtype", "share_link", "count", "followers", "public",
        "last_updated_at", "custom_photo", "photo", "thumbnail", "created_by", "myplaylist")

    /**
     * One adapter instance serves every non-null string key; the last argument only labels the
     * property in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "itemsCount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "shareLink")

    /**
     * The boxed Integer type is requested so a JSON null can be carried as a Kotlin null rather
     * than failing as a primitive.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "followers")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "public")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "myplaylist")

    /**
     * Holds the reflective constructor after its first lookup so later reads skip
     * getDeclaredConstructor; concurrent first calls may each look it up and store it.
     */
    @Volatile
    private var constructorRef: Constructor<ProfilePlaylistItem>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("ProfilePlaylistItem").append(')') }

    /**
     * A key given as JSON null fails at once with unexpectedNull for non-null properties, while a
     * key that never appears fails after the loop with missingProperty. A key repeated in one
     * object keeps its last value.
     */
    override fun fromJson(reader: JsonReader): ProfilePlaylistItem {
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: String? = null
        var type: String? = null
        var subType: String? = null
        var shareLink: String? = null
        var count: Int? = null
        var followers: Int? = null
        var public: Boolean? = null
        var lastUpdatedAt: String? = null
        var customPhoto: Boolean? = null
        var photo: String? = null
        var thumbnail: String? = null
        var createdBy: String? = null
        var myplaylist: Boolean? = null
        // Starts with every bit set; each of the six nullable keys clears the bit at its
        // constructor parameter position when seen, and a set bit tells the defaulting constructor
        // to use that property's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are discarded with their whole value, nested
                    // objects included.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    id ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    title ?: throw Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    itemsCount = intAdapter.fromJson(reader)
                    itemsCount ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)
                }
                3 -> {
                    createdAt = stringAdapter.fromJson(reader)
                    createdAt ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    type ?: throw Util.unexpectedNull("type", "type", reader)
                }
                5 -> {
                    subType = stringAdapter.fromJson(reader)
                    subType ?: throw Util.unexpectedNull("subType", "subtype", reader)
                }
                6 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    // Clears bit 6, the shareLink position, even when the value is JSON null, so
                    // an explicit null is passed through instead of the default.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    count = intAdapter.fromJson(reader)
                    count ?: throw Util.unexpectedNull("count", "count", reader)
                }
                8 -> {
                    followers = nullableIntAdapter.fromJson(reader)
                    // Clears bit 8 (followers); the other optional keys below clear bits 9, 10, 11
                    // and 14 the same way.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    public = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    lastUpdatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    customPhoto = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    photo = stringAdapter.fromJson(reader)
                    photo ?: throw Util.unexpectedNull("photo", "photo", reader)
                }
                13 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    thumbnail ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                }
                14 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    myplaylist = booleanAdapter.fromJson(reader)
                    myplaylist ?: throw Util.unexpectedNull("myplaylist", "myplaylist", reader)
                }
            }
        }
        reader.endObject()
        // Every property with a default value was present, so the primary constructor can be used.
        if (mask0 == 0xffffb0bf.toInt()) {
            // These checks turn the nullable locals into non-null values for the direct
            // constructor call and report whichever required key was absent.
            id ?: throw Util.missingProperty("id", "id", reader)
            title ?: throw Util.missingProperty("title", "title", reader)
            itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader)
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
            type ?: throw Util.missingProperty("type", "type", reader)
            subType ?: throw Util.missingProperty("subType", "subtype", reader)
            count ?: throw Util.missingProperty("count", "count", reader)
            photo ?: throw Util.missingProperty("photo", "photo", reader)
            thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader)
            myplaylist ?: throw Util.missingProperty("myplaylist", "myplaylist", reader)
            return ProfilePlaylistItem(id, title, itemsCount, createdAt, type, subType, shareLink,
                count, followers, public, lastUpdatedAt, customPhoto, photo, thumbnail, createdBy,
                myplaylist)
        } else {
            // The signature is the sixteen property types followed by an Int mask and the marker
            // type. Its primitive versus boxed choices must match the item's constructor exactly,
            // or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<ProfilePlaylistItem> = this.constructorRef ?:
                ProfilePlaylistItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                    String::class.java, Boolean::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Arguments go in declaration order, then mask0 and a null marker; for example, with
            // only "followers" missing, bit 8 stays set and followers gets its default, while
            // shareLink arrives as whatever was read.
            return localConstructor.newInstance(
                 id ?: throw Util.missingProperty("id", "id", reader),
                 title ?: throw Util.missingProperty("title", "title", reader),
                 itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                 createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                 type ?: throw Util.missingProperty("type", "type", reader),
                 subType ?: throw Util.missingProperty("subType", "subtype", reader),
                 shareLink,
                 count ?: throw Util.missingProperty("count", "count", reader),
                 followers,
                 public,
                 lastUpdatedAt,
                 customPhoto,
                 photo ?: throw Util.missingProperty("photo", "photo", reader),
                 thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                 createdBy,
                 myplaylist ?: throw Util.missingProperty("myplaylist", "myplaylist", reader),
                 mask0,
                 null
            )
        }
    }

    /**
     * A null value is rejected here rather than written as JSON null; callers needing nulls must
     * use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: ProfilePlaylistItem?) {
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
        writer.name("share_link")
        // Nullable properties are handed to the nullable adapters as is, so a null is written as a
        // null value under its key.
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("followers")
        nullableIntAdapter.toJson(writer, value_.followers)
        writer.name("public")
        nullableBooleanAdapter.toJson(writer, value_.public)
        writer.name("last_updated_at")
        nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("custom_photo")
        nullableBooleanAdapter.toJson(writer, value_.customPhoto)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("created_by")
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value_.myplaylist)
        writer.endObject()
    }
}
