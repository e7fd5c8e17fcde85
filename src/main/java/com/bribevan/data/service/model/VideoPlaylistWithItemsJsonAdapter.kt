/*
 * Converts VideoPlaylistWithItems to and from JSON objects with Moshi. Each snake_case JSON key
 * maps to a property, and each value goes to a per-type adapter fetched once from the Moshi
 * instance. fromJson reads keys in any order into nullable locals, rejects explicit nulls for
 * non-null properties, and records in a bitmask which of the twelve defaulted properties were
 * read. When all twelve appeared it calls the primary constructor; otherwise it looks up the
 * defaults-taking constructor by reflection, caches it, and passes the mask so absent properties
 * get their declared defaults. toJson writes all twenty keys in a fixed order.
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

class VideoPlaylistWithItemsJsonAdapter(moshi: Moshi) : JsonAdapter<VideoPlaylistWithItems>() {
    /**
     * The index of each key here is what selectName returns and what the when branches in fromJson
     * match. Inserting or reordering a key shifts every branch after it; index 8, for example,
     * must stay "items".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "items_count",
        "created_at", "type", "subtype", "share_link", "photo", "items", "thumbnail", "created_by",
        "myplaylist", "last_updated_at", "last_update", "followers", "bg_color", "public", "desc", "show_track_number","caption")
    /**
     * The third argument is a property name. Adapters are shared by type, so stringAdapter serves
     * id, title, type, subtype, photo and thumbnail, and intAdapter serves both itemsCount and
     * followers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "itemsCount")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(), "createdAt")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "shareLink")
    /**
     * Types.newParameterizedType builds the List<PlaylistTrack> type so Moshi resolves the element
     * adapter; a JSON null here yields a null list rather than an error.
     */
    private val nullableListOfPlaylistTrackAdapter: JsonAdapter<List<PlaylistTrack>?> = moshi.adapter<List<PlaylistTrack>?>(Types.newParameterizedType(List::class.java, PlaylistTrack::class.java), emptySet(), "items")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "myplaylist")
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter<Date?>(Date::class.java, emptySet(), "lastUpdatedAt")

    @Volatile
    private var constructorRef: Constructor<VideoPlaylistWithItems>? = null

    override fun fromJson(reader: JsonReader): VideoPlaylistWithItems? {
        // Starts with all 32 bits set. Each optional property that is read clears the bit at its
        // constructor parameter index; for example, share_link ANDs with 0xffffffbf, clearing bit
        // 6 (0x40).
        var mask0 = -1
        var id: String? = null
        var title: String? = null
        var itemsCount: Int? = null
        var createdAt: Date? = null
        var type: String? = null
        var subtype: String? = null
        var shareLink: String? = null
        var photo: String? = null
        var items: List<PlaylistTrack>? = null
        var thumbnail: String? = null
        var createdBy: String? = null
        // These initial values mirror the defaults but only matter on the direct-constructor path,
        // where every optional key was present and has already overwritten them. On the other path
        // the mask makes the constructor ignore them.
        var myplaylist: Boolean? = false
        var lastUpdatedAt: Date? = null
        var lastUpdate: String? = null
        var followers: Int? = 0
        var bgColor: String? = null
        var isPublic: Boolean? = false
        var description: String? = null
        var showTrackNumbers: Boolean? = false
        var caption: String? = null
        // Fails unless the next token starts an object, so a JSON array or scalar is rejected
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so skipName must run
                    // before skipValue; the unknown key and its value are dropped and the loop
                    // continues.
                    reader.skipName()
                    reader.skipValue()
                }
                // Required properties reject an explicit JSON null here at once; a key that is
                // merely absent is caught later by missingProperty. A repeated key overwrites the
                // earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                2 -> itemsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemsCount", "items_count", reader)
                3 -> createdAt = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> subtype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtype", "subtype", reader)
                // For a nullable optional property, a JSON null is accepted and still clears the
                // bit. An explicit null therefore overrides the declared default instead of
                // falling back to it.
                6 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo", "photo", reader)
                8 -> {
                    items = nullableListOfPlaylistTrackAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                10 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    // This property is optional but non-null: a JSON null throws here, while an
                    // absent key leaves bit 11 set so the constructor default applies.
                    myplaylist = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("myplaylist", "myplaylist", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    lastUpdatedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    lastUpdate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    followers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("followers", "followers", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    bgColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    isPublic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPublic", "public", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    showTrackNumbers = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showTrackNumbers", "show_track_number", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    caption = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
            }
        }
        // Consumes the closing brace; only after the whole object is read do the missing-property
        // checks below run.
        reader.endObject()
        // All properties with defaults were present: call the primary constructor directly
        if (mask0 == 0xfff002bf.toInt()) {
            // The !! calls cannot fail on this path, because each of those four locals was
            // assigned a non-null value by its branch.
            return VideoPlaylistWithItems(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                itemsCount = itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                subtype = subtype ?: throw Util.missingProperty("subtype", "subtype", reader),
                shareLink = shareLink,
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                items = items,
                thumbnail = thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
                createdBy = createdBy,
                myplaylist = myplaylist!!,
                lastUpdatedAt = lastUpdatedAt,
                lastUpdate = lastUpdate,
                followers = followers!!,
                bgColor = bgColor,
                isPublic = isPublic!!,
                description = description,
                showTrackNumbers = showTrackNumbers!!,
                caption = caption
            )
        }
        // Some defaults are needed: use the synthetic defaults constructor with the presence mask
        var localConstructor: Constructor<VideoPlaylistWithItems>? = constructorRef
        // The parameter list is the twenty property types, then an Int for the mask, then the
        // marker class. Primitives use javaPrimitiveType because the constructor takes int and
        // boolean, not boxed types; a mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        if (localConstructor == null) {
            localConstructor = VideoPlaylistWithItems::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Date::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, List::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                Date::class.java, String::class.java, Int::class.javaPrimitiveType,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Required properties are still checked for absence before the reflective call. mask0
        // tells the constructor which arguments to replace with their defaults, and the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            itemsCount ?: throw Util.missingProperty("itemsCount", "items_count", reader),
            createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            subtype ?: throw Util.missingProperty("subtype", "subtype", reader),
            shareLink,
            photo ?: throw Util.missingProperty("photo", "photo", reader),
            items,
            thumbnail ?: throw Util.missingProperty("thumbnail", "thumbnail", reader),
            createdBy,
            myplaylist,
            lastUpdatedAt,
            lastUpdate,
            followers,
            bgColor,
            isPublic,
            description,
            showTrackNumbers,
            caption,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: VideoPlaylistWithItems?) {
        // This adapter does not handle null itself; wrapping it with nullSafe() makes a null value
        // come out as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. The nullable adapters emit a null,
        // which the writer drops along with its name unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("items_count")
        intAdapter.toJson(writer, value_.itemsCount)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("subtype")
        stringAdapter.toJson(writer, value_.subtype)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("items")
        nullableListOfPlaylistTrackAdapter.toJson(writer, value_.items)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("created_by")
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("myplaylist")
        booleanAdapter.toJson(writer, value_.myplaylist)
        writer.name("last_updated_at")
        nullableDateAdapter.toJson(writer, value_.lastUpdatedAt)
        writer.name("last_update")
        nullableStringAdapter.toJson(writer, value_.lastUpdate)
        writer.name("followers")
        intAdapter.toJson(writer, value_.followers)
        writer.name("bg_color")
        nullableStringAdapter.toJson(writer, value_.bgColor)
        writer.name("public")
        booleanAdapter.toJson(writer, value_.isPublic)
        // The description property is written under "desc", the same key as index 17 of options,
        // so output read back by fromJson fills description again.
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("show_track_number")
        booleanAdapter.toJson(writer, value_.showTrackNumbers)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value_.caption)
        writer.endObject()
    }

    /**
     * Capacity 44 is the exact length of the result: 21 characters for the prefix, 22 for the
     * class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("VideoPlaylistWithItems").append(')')
    }
}
