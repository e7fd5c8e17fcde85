/*
 * Converts ProfilePlaylistItem objects to and from JSON objects with snake_case keys, using the
 * Moshi adapters built in the constructor for each value type. fromJson reads keys in any order
 * into local variables and rejects null or absent required values. It records which optional keys
 * appeared in a bit mask. It then builds the item either through the primary constructor or
 * through a reflected Kotlin defaults constructor, which is looked up once and kept in
 * constructorRef. toJson writes every property back under the same keys in one fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProfilePlaylistItemJsonAdapter(moshi: Moshi) : JsonAdapter<ProfilePlaylistItem>() {

    /**
     * The position of each name in this list is the index that selectName returns, so the case
     * numbers in fromJson must follow this order; it also matches the constructor's parameter
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "title",
            "items_count",
            "created_at",
            "type",
            "subtype",
            "share_link",
            "count",
            "followers",
            "public",
            "last_updated_at",
            "custom_photo",
            "photo",
            "thumbnail",
            "created_by",
            "myplaylist")

    /**
     * One adapter is shared by every required string property; its non-null type is why fromJson
     * treats a null result as an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "itemsCount")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "shareLink")

    /**
     * javaObjectType asks Moshi for the boxed Integer adapter, which can carry JSON null;
     * intAdapter above uses the primitive int type.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "followers")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "public")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "myplaylist")

    @Volatile
    private var constructorRef: Constructor<ProfilePlaylistItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ProfilePlaylistItem)"

    /**
     * Each key is matched by position in options and read into a local; a repeated key overwrites
     * the earlier value; unmatched keys are skipped with their values.
     */
    override fun fromJson(reader: JsonReader): ProfilePlaylistItem {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: String? = null
        var type: String? = null
        var subType: String? = null
        var shareLink: String? = null
        var count: Int? = null
        var followers: Int? = null
        var isPublic: Boolean? = null
        var lastUpdatedAt: String? = null
        var customPhoto: Boolean? = null
        var photo: String? = null
        var thumbnail: String? = null
        var createdBy: String? = null
        var myplaylist: Boolean? = null
        // Starts with all bits set; each optional key that is read clears the bit at its
        // constructor parameter index: share_link 6, followers 8, public 9, last_updated_at 10,
        // custom_photo 11 and created_by 14.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails at once with a JsonDataException that names
                // both the property and the JSON key.
                0 -> id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> itemsCount = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)
                3 -> createdAt = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                4 -> type = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> subType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subType", "subtype", reader)
                6 -> {
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // counts as present and the constructor receives null instead of the
                    // parameter's default.
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> count = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("count", "count", reader)
                8 -> {
                    followers = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    isPublic = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    lastUpdatedAt = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    customPhoto = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> photo = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("photo", "photo", reader)
                13 -> thumbnail = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                14 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> myplaylist = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("myplaylist", "myplaylist", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject runs before any missing-property check, so a missing key is reported only
        // after the whole object has been consumed.
        reader.endObject()

        // Every optional field was present: use the primary constructor instead of the defaults one.
        if (mask == 0xFFFFB0BF.toInt()) {
            // Clearing bits 6, 8, 9, 10, 11 and 14 from -1 gives 0xFFFFB0BF; if any optional key
            // is absent its bit stays set, the comparison fails and the defaults path below runs;
            // required values are still checked here.
            return ProfilePlaylistItem(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                    createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                    type ?: throw Util.missingProperty("type", "type", reader),
                    subType ?: throw Util.missingProperty("subType", "subtype", reader),
                    shareLink,
                    count ?: throw Util.missingProperty("count", "count", reader),
                    followers,
                    isPublic,
                    lastUpdatedAt,
                    customPhoto,
                    photo ?: throw Util.missingProperty("photo", "photo", reader),
                    thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                    createdBy,
                    myplaylist ?: throw Util.missingProperty("myplaylist", "myplaylist", reader))
        }

        // The defaults constructor takes the 16 property types, then an int mask, then the marker
        // type; the primitive and boxed classes must match the declared parameters exactly or the
        // lookup throws.
        val localConstructor: Constructor<ProfilePlaylistItem> = this.constructorRef ?:
        ProfilePlaylistItem::class.java.getDeclaredConstructor(String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        .also { this.constructorRef = it }

        // A set bit makes the constructor use that parameter's default; for example, if only
        // share_link is missing the mask is 0xFFFFB0FF, bit 6 is set and shareLink gets its
        // default, while the trailing null fills the marker slot.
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
                isPublic,
                lastUpdatedAt,
                customPhoto,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                createdBy,
                myplaylist ?: throw Util.missingProperty("myplaylist", "myplaylist", reader),
                mask,
                null)
    }

    /**
     * Only non-null values are accepted; nullSafe() wraps the adapter so a null is written as JSON
     * null rather than throwing here.
     */
    override fun toJson(writer: JsonWriter, value_: ProfilePlaylistItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in this fixed order, whatever order it was read in; for null
        // optionals, the writer's serializeNulls setting decides whether the key appears at all.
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
