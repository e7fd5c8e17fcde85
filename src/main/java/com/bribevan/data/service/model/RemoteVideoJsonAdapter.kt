/*
 * Converts between a video's JSON object and RemoteVideo through Moshi, using one delegate adapter
 * per value type that is built once when this adapter is constructed. fromJson accepts keys in any
 * order and skips unknown keys. Required fields throw on JSON null as they are read, and throw
 * again after the object if they never appeared. A bit mask records which defaulted constructor
 * parameters were read, and it decides between the plain constructor and a cached reflective one
 * that lets the class fill in the missing values. toJson writes all eighteen keys in one fixed
 * order.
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
 * The Moshi instance is used only to look up the delegate adapters below and is not kept
 * afterwards.
 */
class RemoteVideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RemoteVideo>() {
    /**
     * Each key's position in this list is the index that selectName returns in fromJson, so
     * reordering it means renumbering the when branches to match; for example, "bg_colors" is
     * index 17.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "type",
        "title",
        "thumbnail",
        "photo",
        "song",
        "artist",
        "artist_tags",
        "explicit",
        "share_link",
        "link",
        "lq_link",
        "hq_link",
        "hls",
        "created_at",
        "views",
        "likes",
        "bg_colors")

    /**
     * The last argument of each lookup is only the property name Moshi uses in error messages.
     * Each adapter is shared by every field of its type; stringAdapter, for instance, reads type,
     * title, photo, song, artist, share_link and link.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * This is the only adapter that accepts JSON null, so only thumbnail, lq_link, hq_link, hls,
     * views and likes may be null in the payload.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "thumbnail")

    /**
     * This one adapter reads both artist_tags and bg_colors.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "artistTags")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "explicit")

    /**
     * How created_at is parsed and written depends on the Date adapter that the given Moshi
     * instance resolves.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java,
            emptySet(), "createdAt")

    @Volatile
    private var constructorRef: Constructor<RemoteVideo>? = null

    /**
     * The capacity of 33 equals the built text's length: 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("RemoteVideo").append(')')
        }

    /**
     * Every local starts as null, so after the loop a null means the key never appeared (or, for a
     * nullable field, was explicitly null). Missing required keys are reported only after the
     * whole object has been consumed.
     */
    override fun fromJson(reader: JsonReader): RemoteVideo {
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var thumbnail: String? = null
        var photo: String? = null
        var song: String? = null
        var artist: String? = null
        var artistTags: List<String>? = null
        var explicit: Boolean? = null
        var shareLink: String? = null
        var fallbackLink: String? = null
        var lowQualityLink: String? = null
        var highQualityLink: String? = null
        var hls: String? = null
        var createdAt: Date? = null
        var views: String? = null
        var likes: String? = null
        var bgColors: List<String>? = null
        // Each cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for any key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value must be consumed; otherwise the next
                    // selectName would land on the leftover value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field fails at once, and the error names both the
                    // Kotlin property and the JSON key.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "type", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                3 -> {
                    // thumbnail has no mask bit, so an absent key and an explicit null both pass
                    // null to the constructor.
                    thumbnail = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    photo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("photo",
                            "photo", reader)
                }
                5 -> {
                    song = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("song",
                            "song", reader)
                }
                6 -> {
                    artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                            "artist", reader)
                }
                7 -> {
                    artistTags = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artistTags", "artist_tags",
                            reader)
                    // The bit position equals the constructor parameter index: artistTags is
                    // parameter 7, so 0xffffff7f is ~(1 shl 7).
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    explicit = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("explicit", "explicit", reader)
                }
                9 -> {
                    shareLink = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("shareLink", "share_link", reader)
                }
                10 -> {
                    fallbackLink = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("fallbackLink", "link", reader)
                }
                11 -> {
                    lowQualityLink = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // replaces the class's default instead of falling back to it. 0xfffff7ff is
                    // ~(1 shl 11).
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    highQualityLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    hls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    createdAt = dateAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "created_at", reader)
                }
                15 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    likes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    bgColors = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("bgColors", "bg_colors", reader)
                    // 0xfffdffff is ~(1 shl 17), the bit for the last defaulted parameter.
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
            }
        }
        // If a key appears more than once, only its last value survives, because each branch
        // simply overwrites its local.
        reader.endObject()
        // All defaulted parameters were present, so the primary constructor can be used
        if (mask0 == 0xfffc477f.toInt()) {
            // Bits 7, 11, 12, 13, 15, 16 and 17 sum to 0x3b880, and its complement is 0xfffc477f. Each
            // of those bits is cleared only after a non-null assignment (or a nullable read, whose
            // value is passed as it is), so the !! calls here cannot fail.
            return RemoteVideo(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                thumbnail = thumbnail,
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                song = song ?: throw Util.missingProperty("song", "song", reader),
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                artistTags = artistTags!!,
                explicit = explicit ?: throw Util.missingProperty("explicit", "explicit",
                        reader),
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link",
                        reader),
                fallbackLink = fallbackLink ?: throw Util.missingProperty("fallbackLink", "link",
                        reader),
                lowQualityLink = lowQualityLink,
                highQualityLink = highQualityLink,
                hls = hls,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                views = views,
                likes = likes,
                bgColors = bgColors!!
            )
        } else {
            // Looks up Kotlin's synthetic defaults constructor: the eighteen parameter types in
            // declaration order, then an Int mask and the marker type. Each set mask bit makes it
            // compute that parameter's default. For example, if only lq_link was absent, mask0 is
            // 0xfffc4f7f with bit 11 still set, so lowQualityLink gets its default.
            val localConstructor = constructorRef ?: RemoteVideo::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // Defaulted fields that were never read are passed as null and then replaced by their
            // defaults, while required fields still throw missingProperty. The trailing null fills
            // the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                thumbnail,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                song ?: throw Util.missingProperty("song", "song", reader),
                artist ?: throw Util.missingProperty("artist", "artist", reader),
                artistTags,
                explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
                shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                fallbackLink ?: throw Util.missingProperty("fallbackLink", "link", reader),
                lowQualityLink,
                highQualityLink,
                hls,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                views,
                likes,
                bgColors,
                mask0,
                null
            )
        }
    }

    /**
     * Writes the keys in the same order as options. value_ must be non-null; nullSafe() is the
     * wrapper that accepts null values.
     */
    override fun toJson(writer: JsonWriter, value_: RemoteVideo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("thumbnail")
        // Nullable properties are routed through nullableStringAdapter, which accepts a null
        // value.
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("song")
        stringAdapter.toJson(writer, value_.song)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("artist_tags")
        listOfStringAdapter.toJson(writer, value_.artistTags)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.name("link")
        stringAdapter.toJson(writer, value_.fallbackLink)
        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value_.lowQualityLink)
        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value_.highQualityLink)
        writer.name("hls")
        stringAdapter.toJson(writer, value_.hls)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value_.views)
        writer.name("likes")
        nullableStringAdapter.toJson(writer, value_.likes)
        writer.name("bg_colors")
        listOfStringAdapter.toJson(writer, value_.bgColors)
        writer.endObject()
    }
}
