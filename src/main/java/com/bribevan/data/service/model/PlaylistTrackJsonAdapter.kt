/*
 * Converts PlaylistTrack to and from a JSON object with Moshi, mapping snake_case keys such as
 * share_link and hd_4k_link onto the class's properties. fromJson reads keys in any order into
 * local variables through delegate adapters built once in the constructor. It rejects null for
 * non-nullable properties as soon as they are read, and records in an Int bit mask which
 * defaultable properties appeared. After the object closes, it either calls the primary
 * constructor directly or, when some defaultable key was absent, calls a defaults constructor
 * found by reflection and cached in constructorRef. toJson writes every property back under its
 * JSON key in one fixed order.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * Apart from the delegate adapters, resolved once from the given Moshi, the only field that
 * changes after construction is constructorRef; fromJson keeps all per-payload state in locals.
 */
class PlaylistTrackJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistTrack>() {

    /**
     * selectName returns the index of the matched key in this list, so this order fixes the
     * numbers used by the when branches in fromJson, and moving or inserting a key shifts every
     * later branch. The index is not the mask bit: from collab onward the two differ.
     */
    private val options = JsonReader.Options.of(
            "id",
            "title",
            "explicit",
            "song",
            "type",
            "photo",
            "artist",
            "views",
            "plays",
            "thumbnail",
            "share_link",
            "artist_tags",
            "item",
            "likes",
            "link",
            "hls",
            "lq_link",
            "hq_link",
            "lq_hls",
            "hq_hls",
            "collab",
            "duration",
            "bg_colors",
            "hls_hevc",
            "hd_4k_link"
    )

    /**
     * Each delegate is requested once and then shared. longAdapter reads both id and item, and
     * stringAdapter reads every String property that must not be null, even though only one
     * property name is passed here.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType, emptySet<Annotation>(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "title")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet<Annotation>(), "explicit")
    /**
     * Serves every String? property: a JSON null is stored as null, whereas a null coming out of
     * stringAdapter makes fromJson throw unexpectedNull.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet<Annotation>(), "thumbnail")
    /**
     * artist_tags and bg_colors have the same List<String> type but separate adapters, because
     * fromJson keeps a null for artist_tags and rejects one for bg_colors.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "artistTags")
    private val nullableTrackCollaboratorAdapter: JsonAdapter<TrackCollaborator?> = moshi.adapter<TrackCollaborator?>(TrackCollaborator::class.java, emptySet<Annotation>(), "collaborator")
    /**
     * Uses the boxed Double type, so the duration key may hold null both when reading and when
     * writing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType, emptySet<Annotation>(), "durationInSeconds")
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet<Annotation>(), "bgColors")

    /**
     * Filled by the first payload that lacks some defaultable key, then reused. Volatile makes a
     * stored constructor visible to other threads; two threads can still both look it up, and each
     * then stores an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PlaylistTrack>? = null

    /**
     * The capacity 35 equals the length of the finished text, GeneratedJsonAdapter(PlaylistTrack).
     */
    override fun toString(): String = StringBuilder(35).apply { append("GeneratedJsonAdapter(").append("PlaylistTrack").append(')') }.toString()

    override fun fromJson(reader: JsonReader): PlaylistTrack? {
        // Every property starts as null, so after the loop null means absent or, for nullable
        // properties, explicitly null; for defaultable properties the mask tells those two cases
        // apart.
        var id: Long? = null
        var title: String? = null
        var explicit: Boolean? = null
        var song: String? = null
        var type: String? = null
        var photo: String? = null
        var artist: String? = null
        var views: String? = null
        var plays: String? = null
        var thumbnail: String? = null
        var share_link: String? = null
        var artist_tags: List<String>? = null
        var item: Long? = null
        var likes: String? = null
        var link: String? = null
        var hls: String? = null
        var lq_link: String? = null
        var hq_link: String? = null
        var lq_hls: String? = null
        var hq_hls: String? = null
        var collab: TrackCollaborator? = null
        var durationInSeconds: Double? = null
        var bgColors: List<String>? = null
        var hls_hevc: String? = null
        var hd_4k_link: String? = null

        // Starts with all 32 bits set. Reading a defaultable property clears the bit at its
        // constructor parameter position, so a bit still set afterwards means the constructor
        // default is used. Example: a payload with every required key plus only views clears bit
        // 7, giving -129.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice. The later value overwrites the earlier one,
            // and clearing the same mask bit again changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    // id is a non-null Long, so a null here is reported with the property name,
                    // the JSON key and the reader's location.
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    if (title == null) {
                        throw unexpectedNull("title", "title", reader)
                    }
                }
                2 -> {
                    explicit = booleanAdapter.fromJson(reader)
                    if (explicit == null) {
                        throw unexpectedNull("explicit", "explicit", reader)
                    }
                }
                3 -> {
                    song = stringAdapter.fromJson(reader)
                    if (song == null) {
                        throw unexpectedNull("song", "song", reader)
                    }
                }
                4 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw unexpectedNull("type", "type", reader)
                    }
                }
                5 -> {
                    photo = stringAdapter.fromJson(reader)
                    if (photo == null) {
                        throw unexpectedNull("photo", "photo", reader)
                    }
                }
                6 -> {
                    artist = stringAdapter.fromJson(reader)
                    if (artist == null) {
                        throw unexpectedNull("artist", "artist", reader)
                    }
                }
                7 -> {
                    views = nullableStringAdapter.fromJson(reader)
                    // views, plays and likes follow the same rule: null is kept, and absence falls
                    // back to the constructor default.
                    mask = mask and 0x00000080.inv()
                }
                8 -> {
                    plays = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000100.inv()
                }
                9 -> {
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000200.inv() // Clear bit 09.
                }
                10 -> {
                    // Errors here name shareLink as the property and share_link as the JSON key.
                    share_link = stringAdapter.fromJson(reader)
                    if (share_link == null) {
                        throw unexpectedNull("shareLink", "share_link", reader)
                    }
                }
                11 -> {
                    // A null artist_tags is kept, and bit 11 is cleared either way, so an explicit
                    // null replaces the constructor default while an absent key does not.
                    artist_tags = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x00000800.inv()
                }
                12 -> {
                    item = longAdapter.fromJson(reader)
                    if (item == null) {
                        throw unexpectedNull("item", "item", reader)
                    }
                }
                13 -> {
                    likes = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00002000.inv()
                }
                14 -> {
                    link = stringAdapter.fromJson(reader)
                    if (link == null) {
                        throw unexpectedNull("link", "link", reader)
                    }
                }
                15 -> {
                    hls = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00008000.inv() // Clear bit 15.
                }
                16 -> {
                    lq_link = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00010000.inv() // Clear bit 16.
                }
                17 -> {
                    hq_link = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00020000.inv() // Clear bit 17.
                }
                18 -> {
                    lq_hls = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00040000.inv() // Clear bit 18.
                }
                19 -> {
                    hq_hls = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00080000.inv() // Clear bit 19.
                }
                20 -> {
                    collab = nullableTrackCollaboratorAdapter.fromJson(reader)
                    // Bit 22, not 20, because mask bits follow constructor positions. In the
                    // constructor, hlsHevc and hd4kLink sit at 20 and 21, ahead of collaborator,
                    // while the options list puts collab before them.
                    mask = mask and 0x00400000.inv() // Clear bit 22.
                }
                21 -> {
                    // The JSON key is duration but the value goes to durationInSeconds; the number
                    // is stored as read, with no unit conversion.
                    durationInSeconds = nullableDoubleAdapter.fromJson(reader)
                    mask = mask and 0x00800000.inv() // Clear bit 23.
                }
                22 -> {
                    // bg_colors may be absent, which leaves bit 24 set and the constructor default
                    // in place, but an explicit null is rejected.
                    bgColors = listOfStringAdapter.fromJson(reader)
                    if (bgColors == null) {
                        throw unexpectedNull("bgColors", "bg_colors", reader)
                    }
                    mask = mask and 0x01000000.inv() // Clear bit 24.
                }
                23 -> {
                    // Options index 23 maps to bit 20, and index 24 to bit 21, matching the
                    // constructor positions of hlsHevc and hd4kLink.
                    hls_hevc = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00100000.inv() // Clear bit 20.
                }
                24 -> {
                    hd_4k_link = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00200000.inv() // Clear bit 21.
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after the whole object has been consumed. A missing one
        // is reported by missingProperty from the argument lists below, and if several are
        // missing, the first in argument order, starting with id, is the one reported.
        reader.endObject()
        // The mask is -33532801 only when every defaultable property was present. Those are bits
        // 7, 8, 9, 11, 13 and 15 to 24, which sum to 0x1FFAB80 (33532800), and -1 with those
        // bits cleared is -33532801. In that case the primary
        // constructor is called directly, and the casts hold because each of those bits is
        // cleared only after its value was read and, where required, checked non-null.
        if (mask == -33532801) {
            return PlaylistTrack(
                    id = id ?: throw missingProperty("id", "id", reader),
                    title = title ?: throw missingProperty("title", "title", reader),
                    explicit = explicit ?: throw missingProperty("explicit", "explicit", reader),
                    song = song ?: throw missingProperty("song", "song", reader),
                    type = type ?: throw missingProperty("type", "type", reader),
                    photo = photo ?: throw missingProperty("photo", "photo", reader),
                    artist = artist ?: throw missingProperty("artist", "artist", reader),
                    views = views,
                    plays = plays,
                    thumbnail = thumbnail,
                    shareLink = share_link ?: throw missingProperty("shareLink", "share_link", reader),
                    artistTags = artist_tags,
                    item = item ?: throw missingProperty("item", "item", reader),
                    likes = likes,
                    link = link ?: throw missingProperty("link", "link", reader),
                    hls = hls,
                    lqLink = lq_link,
                    hqLink = hq_link,
                    lqHls = lq_hls,
                    hqHls = hq_hls,
                    hlsHevc = hls_hevc,
                    hd4kLink = hd_4k_link,
                    collaborator = collab,
                    durationInSeconds = durationInSeconds,
                    bgColors = bgColors as List<String>
            )
        } else {
            // Reached when at least one defaultable key was absent, since only those bits can
            // still be set beyond the ones the direct path expects. This path costs one lookup and
            // then a reflective call per payload.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The lookup must list the 25 property types in PlaylistTrack's primary
                // constructor order, then the Int mask and Moshi's constructor marker. If the
                // class gains, loses or reorders a parameter, this throws NoSuchMethodException at
                // the first partial payload.
                localConstructor = PlaylistTrack::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Boolean::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        TrackCollaborator::class.java,
                        Double::class.javaObjectType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Arguments follow the lookup's types: 25 values, then the mask, whose set bits select
            // defaults, then null for the marker. Defaulted positions receive the nulls left from
            // the start, and the defaults replace them. As with any Constructor.newInstance call,
            // an exception thrown by PlaylistTrack's constructor arrives wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(
                    id ?: throw missingProperty("id", "id", reader),
                    title ?: throw missingProperty("title", "title", reader),
                    explicit ?: throw missingProperty("explicit", "explicit", reader),
                    song ?: throw missingProperty("song", "song", reader),
                    type ?: throw missingProperty("type", "type", reader),
                    photo ?: throw missingProperty("photo", "photo", reader),
                    artist ?: throw missingProperty("artist", "artist", reader),
                    views,
                    plays,
                    thumbnail,
                    share_link ?: throw missingProperty("shareLink", "share_link", reader),
                    artist_tags,
                    item ?: throw missingProperty("item", "item", reader),
                    likes,
                    link ?: throw missingProperty("link", "link", reader),
                    hls,
                    lq_link,
                    hq_link,
                    lq_hls,
                    hq_hls,
                    hls_hevc,
                    hd_4k_link,
                    collab,
                    durationInSeconds,
                    bgColors,
                    mask,
                    null
            )
        }
    }

    /**
     * Only a non-null PlaylistTrack can be written. A null needs the adapter wrapped with
     * nullSafe(), which writes a JSON null before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: PlaylistTrack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys use the same names fromJson reads. When the writer also emits null values, every
        // key is present, so reading the output back takes the direct-constructor path.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)

        writer.name("song")
        stringAdapter.toJson(writer, value_.song)

        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("photo")
        stringAdapter.toJson(writer, value_.photo)

        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)

        writer.name("views")
        nullableStringAdapter.toJson(writer, value_.views)

        writer.name("plays")
        nullableStringAdapter.toJson(writer, value_.plays)

        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)

        writer.name("share_link")
        stringAdapter.toJson(writer, value_.shareLink)

        writer.name("artist_tags")
        nullableListOfStringAdapter.toJson(writer, value_.artistTags)

        writer.name("item")
        longAdapter.toJson(writer, value_.item)

        writer.name("likes")
        nullableStringAdapter.toJson(writer, value_.likes)

        writer.name("link")
        stringAdapter.toJson(writer, value_.link)

        writer.name("hls")
        nullableStringAdapter.toJson(writer, value_.hls)

        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value_.lqLink)

        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value_.hqLink)

        writer.name("lq_hls")
        nullableStringAdapter.toJson(writer, value_.lqHls)

        writer.name("hq_hls")
        nullableStringAdapter.toJson(writer, value_.hqHls)

        // hls_hevc and hd_4k_link are written before collab, following constructor order rather
        // than the options order; fromJson does not depend on key order.
        writer.name("hls_hevc")
        nullableStringAdapter.toJson(writer, value_.hlsHevc)

        writer.name("hd_4k_link")
        nullableStringAdapter.toJson(writer, value_.hd4kLink)

        writer.name("collab")
        nullableTrackCollaboratorAdapter.toJson(writer, value_.collaborator)

        // durationInSeconds goes back out under the key duration, the same key fromJson reads it
        // from.
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value_.durationInSeconds)

        // bgColors is written through the non-null list adapter; an empty list becomes an empty
        // JSON array, which fromJson accepts.
        writer.name("bg_colors")
        listOfStringAdapter.toJson(writer, value_.bgColors)

        writer.endObject()
    }
}
