/*
 * Converts RemoteMp3 objects to and from JSON with Moshi, mapping snake_case keys such as
 * share_link and lq_link onto the model's properties. fromJson reads keys in any order into local
 * variables and records in a bitmask which optional constructor arguments were seen. If every one
 * was seen, it calls the ordinary constructor; otherwise it uses a constructor found by reflection
 * that fills in defaults. toJson writes all twenty-four keys back in a fixed order, and both
 * directions reuse delegate adapters taken once from the Moshi instance.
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

class RemoteMp3JsonAdapter(moshi: Moshi) : JsonAdapter<RemoteMp3>() {

    /**
     * selectName returns a key's position in this list, so each index in the when branches of
     * fromJson depends on this order; inserting or reordering a name shifts every branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "thumbnail", "photo", "song", "artist", "explicit", "plays", "likes", "share_link", "link", "lq_link", "hq_link", "hls_link", "lq_hls", "hq_hls", "created_at", "updated_at", "bg_colors", "album", "duration", "vote", "artist_tags")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Each delegate serves every property of its value type; stringAdapter, for example, reads
     * type, title, photo, song, artist, plays, likes, share_link and link.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Nullable properties read through this adapter with no null check, while reads through
     * stringAdapter are followed by an unexpectedNull throw when the JSON value is null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "thumbnail")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "explicit")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "updatedAt")

    /**
     * Shared by bg_colors and artist_tags, both of which reject a JSON null.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "bgColors")

    private val nullableRemoteAlbumDetailsAdapter: JsonAdapter<RemoteAlbumDetails?> = moshi.adapter(RemoteAlbumDetails::class.java, emptySet(), "album")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "duration")

    /**
     * Caches the reflective constructor lookup from fromJson so it runs once; two threads calling
     * at the same time may each do the lookup before either stores it.
     */
    @Volatile
    private var constructorRef: Constructor<RemoteMp3>? = null

    /**
     * The capacity of 31 fits the finished string exactly: 21 characters of prefix, 9 for the
     * class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("RemoteMp3").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteMp3 {
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var thumbnail: String? = null
        var photo: String? = null
        var song: String? = null
        var artist: String? = null
        var explicit: Boolean? = null
        var plays: String? = null
        var likes: String? = null
        var shareLink: String? = null
        var link: String? = null
        var lqLink: String? = null
        var hqLink: String? = null
        var hlsLink: String? = null
        var lqHls: String? = null
        var hqHls: String? = null
        var createdAt: Date? = null
        var updatedAt: Date? = null
        var bgColors: List<String>? = null
        var album: RemoteAlbumDetails? = null
        // Kept as a primitive with 0.0 as a placeholder; if duration is absent, bit 21 of mask0
        // stays set and the defaults constructor ignores this value.
        var duration: Double = 0.0
        var vote: String? = null
        var artistTags: List<String>? = null
        // All 32 bits start set, and bit n is cleared when the key for constructor parameter n is
        // read. For example, plays is parameter 8, so ANDing with 0xfffffeff clears bit 8 (value
        // 256).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // For an unknown key selectName returns -1 without consuming the name, which is why
            // that branch calls skipName before skipValue. If a key repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                // A JSON null for a required key fails here with unexpectedNull, while an absent
                // key is only detected after the loop with missingProperty.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                // thumbnail sets no mask bit, so an absent key and an explicit null both leave it
                // null.
                3 -> thumbnail = nullableStringAdapter.fromJson(reader)
                4 -> photo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("photo", "photo", reader)
                5 -> song = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("song", "song", reader)
                6 -> artist = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("artist", "artist", reader)
                7 -> explicit = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("explicit", "explicit", reader)
                8 -> {
                    plays = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("plays", "plays", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    likes = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("likes", "likes", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> shareLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shareLink", "share_link", reader)
                // The error names the property fallbackLink, since the JSON key link is stored in
                // that property.
                11 -> link = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("fallbackLink", "link", reader)
                12 -> {
                    // An explicit null still clears the bit, so the constructor receives null
                    // rather than the default value for lowQualityLink.
                    lqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    hqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    hlsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    lqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    hqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                // created_at is required and has no mask bit; bit 17 is never cleared.
                17 -> createdAt = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "created_at", reader)
                18 -> {
                    updatedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    bgColors = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bgColors", "bg_colors", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    album = nullableRemoteAlbumDetailsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    duration = doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    vote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    artistTags = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artistTags", "artist_tags", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 8, 9, 12 to 16 and 18 to 23 removes 16642816 from -1, which gives
        // -16642817. The mask equals this only when all thirteen optional keys were read.
        if (mask0 == -16642817) {
            // The as casts cannot fail on this path: the mask proves that plays, likes, bg_colors
            // and artist_tags were read, and each of those reads rejects null.
            return RemoteMp3(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                photo = photo ?: throw Util.missingProperty("photo", "photo", reader),
                song = song ?: throw Util.missingProperty("song", "song", reader),
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                explicit = explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
                plays = plays as String,
                likes = likes as String,
                shareLink = shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                fallbackLink = link ?: throw Util.missingProperty("fallbackLink", "link", reader),
                thumbnail = thumbnail,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                bgColors = bgColors as List<String>,
                album = album,
                duration = duration,
                vote = vote,
                artistTags = artistTags as List<String>,
                lowQualityLink = lqLink,
                highQualityLink = hqLink,
                fallbackHls = hlsLink,
                updatedAt = updatedAt,
                lowQualityHls = lqHls,
                highQualityHls = hqHls
            )
        } else {
            // The parameter list is the 24 properties in JSON key order, followed by an Int
            // bitmask and the marker type. This is the Kotlin default-arguments constructor form,
            // and it throws if RemoteMp3 declares no such constructor.
            val localConstructor = constructorRef
                ?: RemoteMp3::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                        Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, Date::class.java, Date::class.java, List::class.java, RemoteAlbumDetails::class.java,
                        Double::class.javaPrimitiveType, String::class.java, List::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // Arguments are positional, so their order must match the lookup above. mask0 marks
            // each argument whose bit is still set to be replaced by its default, and the final
            // null fills the marker slot.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                thumbnail,
                photo ?: throw Util.missingProperty("photo", "photo", reader),
                song ?: throw Util.missingProperty("song", "song", reader),
                artist ?: throw Util.missingProperty("artist", "artist", reader),
                explicit ?: throw Util.missingProperty("explicit", "explicit", reader),
                plays,
                likes,
                shareLink ?: throw Util.missingProperty("shareLink", "share_link", reader),
                link ?: throw Util.missingProperty("fallbackLink", "link", reader),
                lqLink, hqLink, hlsLink, lqHls, hqHls,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                updatedAt,
                bgColors,
                album,
                duration,
                vote,
                artistTags,
                mask0,
                null
            )
        }
    }

    /**
     * Null input is rejected rather than written as JSON null. Callers that need nulls wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: RemoteMp3?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in the same order as the options list. Whether
        // nullable properties holding null appear in the output depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)
        writer.name("song")
        stringAdapter.toJson(writer, value_.song)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("plays")
        stringAdapter.toJson(writer, value_.plays)
        writer.name("likes")
        stringAdapter.toJson(writer, value_.likes)
        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)
        writer.name("link")
        // The fallbackLink property goes back out under the key link, mirroring index 11 in
        // fromJson.
        stringAdapter.toJson(writer, value_.fallbackLink)
        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value_.lowQualityLink)
        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value_.highQualityLink)
        writer.name("hls_link")
        nullableStringAdapter.toJson(writer, value_.fallbackHls)
        writer.name("lq_hls")
        nullableStringAdapter.toJson(writer, value_.lowQualityHls)
        writer.name("hq_hls")
        nullableStringAdapter.toJson(writer, value_.highQualityHls)
        writer.name("created_at")
        dateAdapter.toJson(writer, value_.createdAt)
        writer.name("updated_at")
        nullableDateAdapter.toJson(writer, value_.updatedAt)
        writer.name("bg_colors")
        // bg_colors and artist_tags both go through listOfStringAdapter, so a change to it affects
        // both keys.
        listOfStringAdapter.toJson(writer, value_.bgColors)
        writer.name("album")
        nullableRemoteAlbumDetailsAdapter.toJson(writer, value_.album)
        writer.name("duration")
        // duration is written from the object's actual value, so a default filled in during
        // fromJson is emitted here as a real number.
        doubleAdapter.toJson(writer, value_.duration)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value_.vote)
        writer.name("artist_tags")
        listOfStringAdapter.toJson(writer, value_.artistTags)
        writer.endObject()
    }
}
