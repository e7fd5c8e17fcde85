/*
 * Converts between JSON objects and JsonRelatedMusic in both directions using Moshi. fromJson
 * matches each key against a fixed name table, reads values through shared per-type adapters, and
 * records in a bitmask which optional properties were present. That mask decides how the object is
 * built: by the plain constructor when every optional property was seen, otherwise by a reflected
 * default-arguments constructor that is looked up once and cached. toJson writes all 25 properties
 * back under the same JSON names that fromJson reads.
 */
package com.bribevan.data.service.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JsonRelatedMusicJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JsonRelatedMusic>() {
    /**
     * The position of each name here is the index that selectName returns, so the when branches in
     * fromJson and the bit numbers in mask0 depend on this order. Index 0 is "id", 2 is "title"
     * and 24 is "recommend_hidden"; inserting or moving a name shifts every later branch and bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
            "title",
            "talk",
            "artist",
            "song",
            "photo",
            "thumbnail",
            "duration",
            "podcast_artist",
            "bg_colors",
            "link",
            "lq_link",
            "hq_link",
            "hls",
            "hls_link",
            "lq_hls",
            "hq_hls",
            "lufs",
            "background_video_url",
            "background_video_hide_cover",
            "background_video_bg_color",
            "background_video_overlay_color",
            "custom_trackbar_image",
            "recommend_hidden",
        )

    /**
     * Each adapter below is shared by every property of its type, so stringAdapter serves all
     * fourteen non-null String properties. The last argument is only a property name passed to the
     * Moshi lookup.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "talk")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "duration")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "bgColors",
        )

    /**
     * Uses the boxed Float class so that lufs can hold null; its result is stored without a null
     * check.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "lufs")

    /**
     * Uses the same String lookup as stringAdapter, but its results go into nullable properties
     * without a null check, so a JSON null is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "backgroundVideoUrl")

    /**
     * Caches the reflected default-arguments constructor after the first fromJson call that needs
     * it. It is volatile so that a value written by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<JsonRelatedMusic>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("JsonRelatedMusic")
            append(')')
        }

    /**
     * Reads one JSON object; an unknown key is skipped, and a key that appears twice keeps its
     * last value. A JSON null for a non-null property throws unexpectedNull, and a missing id or
     * type throws missingProperty.
     */
    override fun fromJson(reader: JsonReader): JsonRelatedMusic {
        // The starting values of talk, duration, backgroundVideoHideCover and recommendHidden only
        // fill argument slots; when their mask bit is still set, the class's own default is used
        // instead.
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var talk: Boolean? = false
        var artist: String? = null
        var song: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var duration: Double? = 0.0
        var podcaster: String? = null
        var bgColors: List<String>? = null
        var defaultLink: String? = null
        var lowQualityMP4: String? = null
        var highQualityMP4: String? = null
        var hls: String? = null
        var fallbackHlsStream: String? = null
        var lowQualityHlsStream: String? = null
        var highQualityHlsStream: String? = null
        var lufs: Float? = null
        var backgroundVideoUrl: String? = null
        var backgroundVideoHideCover: Boolean? = false
        var backgroundVideoBgColor: String? = null
        var backgroundVideoOverlayColor: String? = null
        var customTrackbarImageUrl: String? = null
        var recommendHidden: Boolean? = false

        // Starts with all 32 bits set. Bit n is cleared when the property at options index n is
        // read, for n from 2 to 24. Bits 0 and 1 (id and type) are never cleared, because those
        // two have no default and are checked on their own.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("type", "type", reader)
                }

                2 -> {
                    title =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                    // Every optional branch clears its own bit the same way, so one missing
                    // optional key is enough to send construction down the reflection path.
                    mask0 = mask0 and (0x1 shl 2).inv()
                }

                3 -> {
                    talk =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("talk", "talk", reader)
                    mask0 = mask0 and (0x1 shl 3).inv()
                }

                4 -> {
                    artist =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("artist", "artist", reader)
                    mask0 = mask0 and (0x1 shl 4).inv()
                }

                5 -> {
                    song =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("song", "song", reader)
                    mask0 = mask0 and (0x1 shl 5).inv()
                }

                6 -> {
                    photo =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("photo", "photo", reader)
                    mask0 = mask0 and (0x1 shl 6).inv()
                }

                7 -> {
                    thumbnail =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    mask0 = mask0 and (0x1 shl 7).inv()
                }

                8 -> {
                    duration =
                        doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and (0x1 shl 8).inv()
                }

                9 -> {
                    podcaster =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("podcaster", "podcast_artist", reader)
                    mask0 = mask0 and (0x1 shl 9).inv()
                }

                10 -> {
                    bgColors =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("bgColors", "bg_colors", reader)
                    mask0 = mask0 and (0x1 shl 10).inv()
                }

                11 -> {
                    defaultLink =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("defaultLink", "link", reader)
                    mask0 = mask0 and (0x1 shl 11).inv()
                }

                12 -> {
                    lowQualityMP4 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lowQualityMP4", "lq_link", reader)
                    mask0 = mask0 and (0x1 shl 12).inv()
                }

                13 -> {
                    highQualityMP4 =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("highQualityMP4", "hq_link", reader)
                    mask0 = mask0 and (0x1 shl 13).inv()
                }

                14 -> {
                    hls =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("hls", "hls", reader)
                    mask0 = mask0 and (0x1 shl 14).inv()
                }

                15 -> {
                    fallbackHlsStream =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("fallbackHlsStream", "hls_link", reader)
                    mask0 = mask0 and (0x1 shl 15).inv()
                }

                16 -> {
                    lowQualityHlsStream =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lowQualityHlsStream", "lq_hls", reader)
                    mask0 = mask0 and (0x1 shl 16).inv()
                }

                17 -> {
                    highQualityHlsStream =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "highQualityHlsStream",
                                "hq_hls",
                                reader,
                            )
                    mask0 = mask0 and (0x1 shl 17).inv()
                }

                18 -> {
                    // A JSON null here still clears the bit, so an explicit null replaces the
                    // class default with null rather than keeping it.
                    lufs = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 18).inv()
                }

                19 -> {
                    backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 19).inv()
                }

                20 -> {
                    backgroundVideoHideCover =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "backgroundVideoHideCover",
                                "background_video_hide_cover",
                                reader,
                            )
                    mask0 = mask0 and (0x1 shl 20).inv()
                }

                21 -> {
                    backgroundVideoBgColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 21).inv()
                }

                22 -> {
                    backgroundVideoOverlayColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 22).inv()
                }

                23 -> {
                    customTrackbarImageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1 shl 23).inv()
                }

                24 -> {
                    recommendHidden =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "recommendHidden",
                                "recommend_hidden",
                                reader,
                            )
                    mask0 = mask0 and (0x1 shl 24).inv()
                }

                else -> {}
            }
        }
        reader.endObject()
        // 0xfe000003 has bits 0, 1 and 25 to 31 set and bits 2 to 24 clear, which happens only
        // when all 23 optional keys were read. For example, a payload with only id, type and title
        // leaves mask0 at 0xFFFFFFFB, so it goes to the reflection path below.
        if (mask0 == 0xfe000003.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return JsonRelatedMusic(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title!!,
                talk = talk!!,
                artist = artist!!,
                song = song!!,
                photo = photo!!,
                thumbnail = thumbnail!!,
                duration = duration!!,
                podcaster = podcaster!!,
                bgColors = bgColors!!,
                defaultLink = defaultLink!!,
                lowQualityMP4 = lowQualityMP4!!,
                highQualityMP4 = highQualityMP4!!,
                hls = hls!!,
                fallbackHlsStream = fallbackHlsStream!!,
                lowQualityHlsStream = lowQualityHlsStream!!,
                highQualityHlsStream = highQualityHlsStream!!,
                lufs = lufs,
                backgroundVideoUrl = backgroundVideoUrl,
                backgroundVideoHideCover = backgroundVideoHideCover!!,
                backgroundVideoBgColor = backgroundVideoBgColor,
                backgroundVideoOverlayColor = backgroundVideoOverlayColor,
                customTrackbarImageUrl = customTrackbarImageUrl,
                recommendHidden = recommendHidden!!,
            )
        }
        // The parameter list is the 25 properties in declaration order, then an Int mask and the
        // DefaultConstructorMarker. It must match the class's default-arguments constructor
        // exactly, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<JsonRelatedMusic> =
            this.constructorRef ?: JsonRelatedMusic::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Double::class.javaPrimitiveType,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Float::class.javaObjectType,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // Passes mask0 as the mask argument, so every property whose bit is still set gets its
        // declared default in place of the placeholder passed here. id and type are checked first
        // because they have no default.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            title,
            talk,
            artist,
            song,
            photo,
            thumbnail,
            duration,
            podcaster,
            bgColors,
            defaultLink,
            lowQualityMP4,
            highQualityMP4,
            hls,
            fallbackHlsStream,
            lowQualityHlsStream,
            highQualityHlsStream,
            lufs,
            backgroundVideoUrl,
            backgroundVideoHideCover,
            backgroundVideoBgColor,
            backgroundVideoOverlayColor,
            customTrackbarImageUrl,
            recommendHidden,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: JsonRelatedMusic?,
    ) {
        // A null value is rejected instead of written as JSON null, so nullable callers must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Properties are written in the same order and under the same names as the options table,
        // so fromJson can read this output back.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("talk")
        booleanAdapter.toJson(writer, value.talk)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("song")
        stringAdapter.toJson(writer, value.song)
        writer.name("photo")
        stringAdapter.toJson(writer, value.photo)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("duration")
        doubleAdapter.toJson(writer, value.duration)
        writer.name("podcast_artist")
        stringAdapter.toJson(writer, value.podcaster)
        writer.name("bg_colors")
        listOfStringAdapter.toJson(writer, value.bgColors)
        writer.name("link")
        stringAdapter.toJson(writer, value.defaultLink)
        writer.name("lq_link")
        stringAdapter.toJson(writer, value.lowQualityMP4)
        writer.name("hq_link")
        stringAdapter.toJson(writer, value.highQualityMP4)
        writer.name("hls")
        stringAdapter.toJson(writer, value.hls)
        writer.name("hls_link")
        stringAdapter.toJson(writer, value.fallbackHlsStream)
        writer.name("lq_hls")
        stringAdapter.toJson(writer, value.lowQualityHlsStream)
        writer.name("hq_hls")
        stringAdapter.toJson(writer, value.highQualityHlsStream)
        writer.name("lufs")
        nullableFloatAdapter.toJson(writer, value.lufs)
        writer.name("background_video_url")
        nullableStringAdapter.toJson(writer, value.backgroundVideoUrl)
        writer.name("background_video_hide_cover")
        booleanAdapter.toJson(writer, value.backgroundVideoHideCover)
        writer.name("background_video_bg_color")
        nullableStringAdapter.toJson(writer, value.backgroundVideoBgColor)
        writer.name("background_video_overlay_color")
        nullableStringAdapter.toJson(writer, value.backgroundVideoOverlayColor)
        writer.name("custom_trackbar_image")
        nullableStringAdapter.toJson(writer, value.customTrackbarImageUrl)
        writer.name("recommend_hidden")
        booleanAdapter.toJson(writer, value.recommendHidden)
        writer.endObject()
    }
}
