/*
 * Converts between Photo objects and JSON objects with Moshi, matching eleven JSON keys to Photo's
 * properties. fromJson reads the object once. It matches each key by its index in options and
 * sends the value to a String, nullable String or List<String> adapter built from the given Moshi,
 * and it skips unknown keys. An int mask records whether the optional keys permlink and share_link
 * appeared, which decides between the primary constructor and a defaults constructor cached in
 * constructorRef. toJson writes all eleven keys back in a fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapters are held per value shape rather than per property, so every required string key shares
 * stringAdapter.
 */
class PhotoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Photo>() {
    /**
     * selectName returns the position of the matched name, and the when branches in fromJson
     * depend on these positions, so inserting or reordering a name shifts every branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "photo", "date", "type",
            "title", "permlink", "short_date", "created_at", "thumbs", "share_link", "photo_player")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "permLink")

    /**
     * A parameterized type is built because List's element type is not available from
     * List::class.java alone.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "thumbs")

    @Volatile
    private var constructorRef: Constructor<Photo>? = null

    override fun fromJson(reader: JsonReader): Photo {
        var id: String? = null
        var photo: String? = null
        var date: String? = null
        var type: String? = null
        var title: String? = null
        var permLink: String? = null
        var shortDate: String? = null
        var createdAt: String? = null
        var thumbs: List<String>? = null
        var shareLink: String? = null
        var photoPlayer: String? = null
        // Each set bit marks a constructor parameter that should take its Kotlin default, and
        // starting at -1 sets every bit; bit 5 (0x20) stands for permLink, the sixth parameter,
        // and bit 9 (0x200) for shareLink, the tenth.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here at once, while a repeated key simply
                // overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                        "photo", reader)
                2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                        "date", reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                5 -> {
                    // An explicit JSON null still clears the bit, so "permlink": null gives a null
                    // permLink rather than the default that an absent key gives.
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> shortDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortDate", "short_date", reader)
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                8 -> thumbs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbs", "thumbs", reader)
                9 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    // This clears bit 9; with both keys seen, mask0 becomes 0xfffffddf, the value
                    // tested after endObject.
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> photoPlayer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoPlayer", "photo_player", reader)
                -1 -> {
                    // An unknown key has both its name and its value consumed, which keeps the
                    // reader aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both optional fields were present, so the primary constructor can be used directly
        if (mask0 == 0xfffffddf.toInt()) {
            // Presence is checked only after endObject, so keys may arrive in any order; a missing
            // required key throws missingProperty naming both the property and its JSON key.
            if (id == null)
                    throw Util.missingProperty("id", "id", reader)
            if (photo == null)
                    throw Util.missingProperty("photo", "photo", reader)
            if (date == null)
                    throw Util.missingProperty("date", "date", reader)
            if (type == null)
                    throw Util.missingProperty("type", "type", reader)
            if (title == null)
                    throw Util.missingProperty("title", "title", reader)
            if (shortDate == null)
                throw Util.missingProperty("shortDate", "short_date", reader)
            if (createdAt == null)
                throw Util.missingProperty("createdAt", "created_at", reader)
            if (thumbs == null)
                    throw Util.missingProperty("thumbs", "thumbs", reader)
            if (photoPlayer == null)
                    throw Util.missingProperty("photoPlayer", "photo_player", reader)
            return Photo(id, photo, date, type, title, permLink, shortDate, createdAt, thumbs, shareLink, photoPlayer)
        }
        // Otherwise use the synthetic defaults constructor, passing the mask of absent fields
        var constructor = constructorRef
        // With only permlink present, mask0 is 0xffffffdf, which still has bit 9 set and so
        // differs from 0xfffffddf; the read lands here and shareLink takes its default.
        if (constructor == null) {
            // The parameters are the eleven property types, then the int mask, then the marker
            // type, which is the shape of Kotlin's defaults constructor; if Photo's parameters
            // change, this list must change too or the lookup throws NoSuchMethodException.
            constructor = Photo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }

         if (id == null)
                throw Util.missingProperty("id", "id", reader)
        if (photo == null)
                throw Util.missingProperty("photo", "photo", reader)
        if (date == null)
                throw Util.missingProperty("date", "date", reader)
        if (type == null)
                throw Util.missingProperty("type", "type", reader)
        if (title == null)
                throw Util.missingProperty("title", "title", reader)
        if (shortDate == null)
            throw Util.missingProperty("shortDate", "short_date", reader)
        if (createdAt == null)
            throw Util.missingProperty("createdAt", "created_at", reader)
        if (thumbs == null)
                throw Util.missingProperty("thumbs", "thumbs", reader)
        if (photoPlayer== null)
                throw Util.missingProperty("photoPlayer", "photo_player", reader)

        // The trailing null fills the marker slot, and optional values still null here are
        // replaced by Photo's defaults wherever their bit in mask0 is set.
        return constructor.newInstance(id, photo, date, type, title, permLink, shortDate, createdAt,thumbs, shareLink, photoPlayer, mask0, null)
    }

    /**
     * Every key is written whatever its value, with permLink and shareLink going through the
     * nullable adapter; a null Photo is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: Photo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("permlink")
        nullableStringAdapter.toJson(writer, value_.permLink)
        writer.name("short_date")
        stringAdapter.toJson(writer, value_.shortDate)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("thumbs")
        listOfStringAdapter.toJson(writer, value_.thumbs)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("photo_player")
        stringAdapter.toJson(writer, value_.photoPlayer)
        writer.endObject()
    }

    /**
     * The capacity of 27 is the exact length of the result: 21 characters of prefix, 5 for Photo
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Photo").append(')')
    }
}
