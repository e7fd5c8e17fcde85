/*
 * Converts between JSON objects and Mp3PlaylistWithItems with Moshi, reading and writing 21
 * snake_case keys mapped to the class's properties. fromJson matches each key against a fixed
 * options table and decodes its value with one of five delegate adapters, which are built once
 * from the Moshi instance. It also records in a bitmask which defaulted properties it has seen.
 * After the object closes, required properties are checked. The instance is then built by the
 * plain constructor when every defaulted key appeared, or otherwise by Kotlin's synthetic
 * default-arguments constructor, which is found by reflection and cached. toJson writes the same
 * keys back in the table's order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Mp3PlaylistWithItemsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Mp3PlaylistWithItems>() {

    /**
     * A key's position in this list is the index selectName returns, so 0 means id and 20 means
     * bg_color. The when branches in fromJson and the mask bit each branch clears depend on this
     * exact order, so inserting a key shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
        "created_at", "type", "subtype", "share_link", "count", "followers", "public",
        "custom_photo", "desc", "photo", "thumbnail", "created_by", "items", "myplaylist",
        "last_updated_at", "last_update", "following", "bg_color")

    /**
     * Shared by every non-null String property; after calling it, fromJson throws unexpectedNull
     * itself if a JSON null comes back.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    /**
     * Serves the three Int properties; a JSON null for any of them is rejected in fromJson rather
     * than here.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
        "itemsCount")

    /**
     * Same String type as stringAdapter but typed nullable, used for the five properties whose
     * JSON null is kept as a Kotlin null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "shareLink")

    /**
     * Serves the four Boolean properties public, custom_photo, myplaylist and following.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "public")

    /**
     * Decodes items through a parameterized List of RelatedMediaItem type so the element type is
     * known at runtime; a null list is accepted.
     */
    private val nullableListOfRelatedMediaItemAdapter: JsonAdapter<List<RelatedMediaItem>?> =
        moshi.adapter<List<RelatedMediaItem>?>(Types.newParameterizedType(List::class.java,
            RelatedMediaItem::class.java), emptySet(), "items")

    @Volatile
    private var constructorRef: Constructor<Mp3PlaylistWithItems>? = null

    /**
     * Capacity 42 is the exact length of GeneratedJsonAdapter(Mp3PlaylistWithItems): 21 + 20 + 1
     * characters.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Mp3PlaylistWithItems").append(')') }

    /**
     * Reads one JSON object. Unknown keys are skipped and a repeated key overwrites the earlier
     * value. A JSON null for a non-null property fails at once, while an absent required key fails
     * only after the object closes.
     */
    override fun fromJson(reader: JsonReader): Mp3PlaylistWithItems {
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: String? = null
        var type: String? = null
        var subType: String? = null
        var shareLink: String? = null
        // The Int and Boolean properties with defaults start non-null, so the casts and the
        // reflective call below always get a value for their primitive parameters even when the
        // key never appears. In that case the constructor ignores the value because the key's mask
        // bit stays set.
        var count: Int? = 0
        var followers: Int? = 0
        var `public`: Boolean? = false
        var customPhoto: Boolean? = false
        var desc: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var createdBy: String? = null
        var items: List<RelatedMediaItem>? = null
        var myplaylist: Boolean? = false
        var lastUpdatedAt: String? = null
        var lastUpdate: String? = null
        var following: Boolean? = false
        var bgColor: String? = null
        // All 32 bits start set, and reading a defaulted property's key clears the bit at its
        // options index. A bit still set later tells the default-arguments constructor to use the
        // class's own default for that parameter; bits 0-5 and 12-14 belong to required properties
        // and are never cleared.
        var mask000: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the name is not in options; both the name and its whole value, nested
            // objects included, are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // For a required property, an explicit JSON null throws here, naming both the
                // Kotlin property and the JSON key; an absent key is caught only after endObject.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                2 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount",
                        "items_count", reader)
                3 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                5 -> subType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subType",
                        "subtype", reader)
                6 -> {
                    // A nullable property still clears its bit, so "share_link": null yields a
                    // null shareLink instead of whatever default the class declares.
                    shareLink = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 6).inv()
                    mask000 = mask000 and 64.inv()
                }
                7 -> {
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
                            reader)
                    // $mask = $mask and (1 shl 7).inv()
                    mask000 = mask000 and 128.inv()
                }
                8 -> {
                    followers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers",
                            "followers", reader)
                    // $mask = $mask and (1 shl 8).inv()
                    mask000 = mask000 and 256.inv()
                }
                9 -> {
                    `public` = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("public_",
                            "public", reader)
                    // $mask = $mask and (1 shl 9).inv()
                    mask000 = mask000 and 512.inv()
                }
                10 -> {
                    customPhoto = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customPhoto", "custom_photo", reader)
                    // $mask = $mask and (1 shl 10).inv()
                    mask000 = mask000 and 1024.inv()
                }
                11 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 11).inv()
                    mask000 = mask000 and 2048.inv()
                }
                12 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                        "photo", reader)
                13 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail",
                        "thumbnail", reader)
                14 -> createdBy = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdBy",
                        "created_by", reader)
                15 -> {
                    items = nullableListOfRelatedMediaItemAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 15).inv()
                    mask000 = mask000 and 32768.inv()
                }
                16 -> {
                    myplaylist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myplaylist",
                            "myplaylist", reader)
                    // $mask = $mask and (1 shl 16).inv()
                    mask000 = mask000 and 65536.inv()
                }
                17 -> {
                    lastUpdatedAt = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 17).inv()
                    mask000 = mask000 and 131072.inv()
                }
                18 -> {
                    lastUpdate = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 18).inv()
                    mask000 = mask000 and 262144.inv()
                }
                19 -> {
                    following = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("following",
                            "following", reader)
                    // $mask = $mask and (1 shl 19).inv()
                    mask000 = mask000 and 524288.inv()
                }
                20 -> {
                    bgColor = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 20).inv()
                    mask000 = mask000 and 1048576.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Every property with a default value was present in the JSON, so the
        // primary constructor can be called directly
        if (mask000 == -2068417) {
            @Suppress("UNCHECKED_CAST")
            return Mp3PlaylistWithItems(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count",
                        reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                subType = subType ?: throw Util.missingProperty("subType", "subtype", reader),
                shareLink = shareLink,
                count = count as Int,
                followers = followers as Int,
                `public` = `public` as Boolean,
                customPhoto = customPhoto as Boolean,
                desc = desc,
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                createdBy = createdBy ?: throw Util.missingProperty("createdBy", "created_by", reader),
                items = items,
                myplaylist = myplaylist as Boolean,
                lastUpdatedAt = lastUpdatedAt,
                lastUpdate = lastUpdate,
                following = following as Boolean,
                bgColor = bgColor
            )
        } else {
            // On the reflective path at least one defaulted key was absent, so the synthetic
            // constructor fills those parameters from the class's defaults.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            // Looked up once and cached in constructorRef; the local copy avoids reading the
            // volatile field twice.
            if (localConstructor == null) {
                // The parameter list must match the JVM signature of Kotlin's synthetic
                // default-arguments constructor. That signature is the 21 properties in
                // declaration order, with Int and Boolean as primitives and List as java.util.List
                // via MutableList, followed by one Int mask and the DefaultConstructorMarker. Any
                // change to the class's properties must be mirrored here and in newInstance.
                localConstructor = Mp3PlaylistWithItems::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    MutableList::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            }
            // Required values are still checked for null here, so an absent id throws
            // missingProperty on this path too; the mask goes in the Int slot and null fills the
            // marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                subType ?: throw Util.missingProperty("subType", "subtype", reader),
                shareLink,
                count,
                followers,
                `public`,
                customPhoto,
                desc,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                createdBy ?: throw Util.missingProperty("createdBy", "created_by", reader),
                items,
                myplaylist,
                lastUpdatedAt,
                lastUpdate,
                following,
                bgColor,
                mask000,
                null
            )
        }
    }

    /**
     * Writes every property under its JSON key in the options order, the nullable ones included. A
     * null value_ throws, so callers that want a JSON null must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Mp3PlaylistWithItems?) {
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
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("followers")
        intAdapter.toJson(writer, value_.followers)
        writer.name("public")
        booleanAdapter.toJson(writer, value_.`public`)
        writer.name("custom_photo")
        booleanAdapter.toJson(writer, value_.customPhoto)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.desc)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("created_by")
        stringAdapter.toJson(writer, value_.createdBy)
        writer.name("items")
        nullableListOfRelatedMediaItemAdapter.toJson(writer, value_.items)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value_.myplaylist)
        writer.name("last_updated_at")
        nullableStringAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("last_update")
        nullableStringAdapter.toJson(writer, value_.lastUpdate)
        writer.name("following")
        booleanAdapter.toJson(writer, value_.following)
        writer.name("bg_color")
        nullableStringAdapter.toJson(writer, value_.bgColor)
        writer.endObject()
    }
}
