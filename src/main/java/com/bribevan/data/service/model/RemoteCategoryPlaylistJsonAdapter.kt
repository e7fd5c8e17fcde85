/*
 * Converts between JSON objects and RemoteCategoryPlaylist in both directions, mapping snake_case
 * keys to the class's properties. fromJson reads keys in any order, throws for required properties
 * that are null or absent, and uses a bit mask to record which of four optional properties
 * appeared. When all four appear it calls the constructor directly. Otherwise it passes the mask
 * to a reflectively found constructor, which is cached across calls, so the missing ones take
 * their declared defaults. toJson writes all thirteen keys in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class RemoteCategoryPlaylistJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteCategoryPlaylist>() {
    /**
     * selectName returns a key's position in this list, or -1 for any other key, so each position
     * must match its branch in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "title", "items_count", "created_at", "share_link", "photo", "thumbnail",
        "created_by", "last_updated_at", "myplaylist", "display_title", "display_subtitle",
        "display_title_style")

    /**
     * One adapter serves every non-null String property; createdBy and displaySubtitle go through
     * nullableStringAdapter so an explicit JSON null is accepted.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
        emptySet(), "itemsCount")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
        "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "createdBy")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java,
        emptySet(), "lastUpdatedAt")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "myPlaylist")

    /**
     * Looked up on the first call that needs the default-argument path and reused after that; two
     * threads racing may both look it up, and whichever stores last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteCategoryPlaylist>? = null

    /**
     * The capacity of 44 equals the length of the finished text,
     * "GeneratedJsonAdapter(RemoteCategoryPlaylist)".
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RemoteCategoryPlaylist").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteCategoryPlaylist {
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: Date? = null
        var shareLink: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var createdBy: String? = null
        var lastUpdatedAt: Date? = null
        // Starts non-null so the primitive boolean parameter still receives a value when the key
        // is absent; the cleared-or-set mask bit decides whether the constructor keeps it.
        var myPlaylist: Boolean? = false
        var displayTitle: String? = null
        var displaySubtitle: String? = null
        var displayTitleStyle: String? = null
        // All bits start set; a bit is cleared when its defaultable property is read, and the bit
        // number equals that property's constructor parameter position.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are consumed and ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If a key repeats, the later value overwrites the earlier one. An explicit
                    // null throws unexpectedNull here, while a key that never appears is reported
                    // by missingProperty after the loop.
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    itemsCount = intAdapter.fromJson(reader)
                    if (itemsCount == null) {
                        throw Util.unexpectedNull("itemsCount", "items_count", reader)
                    }
                }
                3 -> {
                    createdAt = dateAdapter.fromJson(reader)
                    if (createdAt == null) {
                        throw Util.unexpectedNull("createdAt", "created_at", reader)
                    }
                }
                4 -> {
                    shareLink = stringAdapter.fromJson(reader)
                    if (shareLink == null) {
                        throw Util.unexpectedNull("shareLink", "share_link", reader)
                    }
                }
                5 -> {
                    photo = stringAdapter.fromJson(reader)
                    if (photo == null) {
                        throw Util.unexpectedNull("photo", "photo", reader)
                    }
                }
                6 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    if (thumbnail == null) {
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    }
                }
                7 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    // Clears bit 7, createdBy's parameter position; the value may be null and
                    // still counts as present.
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    lastUpdatedAt = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    myPlaylist = booleanAdapter.fromJson(reader)
                    if (myPlaylist == null) {
                        throw Util.unexpectedNull("myPlaylist", "myplaylist", reader)
                    }
                    // The null check comes before clearing bit 9, so the mask is only marked when
                    // a real Boolean was read.
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    displayTitle = stringAdapter.fromJson(reader)
                    if (displayTitle == null) {
                        throw Util.unexpectedNull("displayTitle", "display_title", reader)
                    }
                }
                11 -> {
                    displaySubtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    displayTitleStyle = stringAdapter.fromJson(reader)
                    if (displayTitleStyle == null) {
                        throw Util.unexpectedNull(
                            "displayTitleStyle", "display_title_style", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0xfffff47f is all ones minus 0x80, 0x100, 0x200 and 0x800, so the test holds only when
        // createdBy, lastUpdatedAt, myplaylist and display_subtitle were all read. Required
        // properties are still checked on this path.
        if (mask == 0xfffff47f.toInt()) {
            // We know all fields are set in the constructor
            return RemoteCategoryPlaylist(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
                    reader),
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link",
                    reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail",
                    reader),
                myPlaylist = myPlaylist!!,
                displayTitle = displayTitle ?: throw Util.missingProperty("displayTitle",
                    "display_title", reader),
                displayTitleStyle = displayTitleStyle ?: throw Util.missingProperty(
                    "displayTitleStyle", "display_title_style", reader),
                createdBy = createdBy,
                lastUpdatedAt = lastUpdatedAt,
                displaySubtitle = displaySubtitle
            )
        }
        // The parameter list is the thirteen properties followed by an Int mask and Kotlin's
        // default-constructor marker; it must match the class's constructor exactly or the lookup
        // throws NoSuchMethodException.
        val localConstructor: Constructor<RemoteCategoryPlaylist> = this.constructorRef ?:
            RemoteCategoryPlaylist::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Date::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Date::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // Example: JSON with every key except myplaylist and display_subtitle leaves mask at
        // 0xfffffe7f, so bits 9 and 11 stay set and the constructor replaces those two arguments
        // with their declared defaults. Arguments follow constructor order, not key order.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
            photo ?: throw Util.missingProperty("photo", "photo", reader),
            thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            createdBy,
            lastUpdatedAt,
            myPlaylist,
            displayTitle ?: throw Util.missingProperty("displayTitle", "display_title", reader),
            displaySubtitle,
            displayTitleStyle ?: throw Util.missingProperty("displayTitleStyle",
                "display_title_style", reader),
            mask,
            null
        )
    }

    /**
     * Every property is written, including nullable ones, so output keys match the names fromJson
     * reads.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteCategoryPlaylist?) {
        if (value_ == null) {
            // Rejects a null object instead of writing JSON null; nullSafe() wraps the adapter for
            // callers that need that.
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
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("created_by")
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("last_updated_at")
        nullableDateAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value_.myPlaylist)
        writer.name("display_title")
        stringAdapter.toJson(writer, value_.displayTitle)
        writer.name("display_subtitle")
        nullableStringAdapter.toJson(writer, value_.displaySubtitle)
        writer.name("display_title_style")
        stringAdapter.toJson(writer, value_.displayTitleStyle)
        writer.endObject()
    }
}
