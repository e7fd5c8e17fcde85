/*
 * Converts Photo objects to and from JSON with Moshi, mapping the snake_case keys in options onto
 * Photo's properties. fromJson reads keys in any order into local variables and checks the
 * required ones. It then builds a Photo by a direct constructor call, or, when permlink or
 * share_link is absent, through a defaults constructor found by reflection. toJson writes every
 * property back under the same keys in a fixed order. The only state shared between calls is the
 * cached constructor in constructorRef.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Photo>() {
    /**
     * The order of these names fixes the indexes that selectName returns, and the when branches in
     * fromJson match on those indexes, so adding or reordering a key means renumbering those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "photo", "date", "type",
            "title", "permlink", "short_date", "created_at", "thumbs", "share_link",
            "photo_player")

    /**
     * One String adapter serves every required string field; it passes a JSON null through as
     * null, so fromJson itself turns that null into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Used for permlink and share_link, where a JSON null is kept as a Kotlin null instead of
     * raising an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "permLink")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "thumbs")

    @Volatile
    private var constructorRef: Constructor<Photo>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Photo").append(')')
    }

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
        // All bits set means every parameter uses its default. A bit is cleared only when its
        // optional key is read: bit 5 (0x20) for permLink and bit 9 (0x200) for shareLink,
        // matching their parameter positions in the Photo constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A required key holding a JSON null fails here at once, while a key that is
                // absent is reported only after the object ends, by missingProperty; a repeated
                // key overwrites the earlier value.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                        "photo", reader)
                2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                        reader)
                3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                        reader)
                4 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                5 -> {
                    // An explicit null still clears the bit, so null is passed to Photo rather
                    // than its default.
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> shortDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortDate",
                        "short_date", reader)
                7 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "created_at", reader)
                8 -> thumbs = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbs",
                        "thumbs", reader)
                9 -> {
                    shareLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> photoPlayer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photoPlayer",
                        "photo_player", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // True only when both optional keys were seen: -1 with 0x20 and 0x200 cleared equals
        // 0x220.inv(). For JSON with permlink but no share_link, mask0 ends as 0x20.inv() with bit
        // 9 still set, so the else branch runs.
        if (mask0 == 0x00000220.inv()) {
            return Photo(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                    date = date ?: throw Util.missingProperty("date", "date", reader),
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    title = title ?: throw Util.missingProperty("title", "title", reader),
                    permLink = permLink,
                    shortDate = shortDate ?: throw Util.missingProperty("shortDate", "short_date",
                            reader),
                    createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at",
                            reader),
                    thumbs = thumbs ?: throw Util.missingProperty("thumbs", "thumbs", reader),
                    shareLink = shareLink,
                    photoPlayer = photoPlayer ?: throw Util.missingProperty("photoPlayer",
                            "photo_player", reader)
            )
        } else {
            // The lookup matches Kotlin's default-arguments constructor: the eleven properties,
            // then the Int mask, then the marker type. Bits still set in mask0 make Photo fill
            // those parameters with its own defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructorRef: Constructor<Photo> = this.constructorRef ?: Photo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Required fields are still checked here before the reflective call, and the trailing
            // null fills the marker parameter.
            return localConstructorRef.newInstance(
                    id ?: throw Util.missingProperty("id", "id", reader),
                    photo ?: throw Util.missingProperty("photo", "photo", reader),
                    date ?: throw Util.missingProperty("date", "date", reader),
                    type ?: throw Util.missingProperty("type", "type", reader),
                    title ?: throw Util.missingProperty("title", "title", reader),
                    permLink,
                    shortDate ?: throw Util.missingProperty("shortDate", "short_date", reader),
                    createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                    thumbs ?: throw Util.missingProperty("thumbs", "thumbs", reader),
                    shareLink,
                    photoPlayer ?: throw Util.missingProperty("photoPlayer", "photo_player",
                            reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Photo?) {
        // A null Photo is rejected rather than written as JSON null; callers who need that must
        // wrap the adapter with nullSafe().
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
        // A null permLink goes out as JSON null through the nullable adapter, and whether the key
        // appears at all then depends on the writer's serializeNulls setting; share_link below
        // behaves the same way.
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
}
