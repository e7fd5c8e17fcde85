/*
 * Converts RemotePlayStats to and from a JSON object with nineteen snake_case keys using Moshi.
 * The constructor asks the given Moshi for one adapter per field type. fromJson streams the object
 * and sends each key, by its index in options, to the matching adapter, while an int bitmask
 * records which of eight defaulted properties were seen. Once the object closes, required fields
 * are checked. If every defaulted key was present, the primary constructor is called directly;
 * otherwise a default-argument constructor is found once by reflection, cached, and given the
 * mask. toJson writes every field back under the same keys in the same order.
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
 * Every adapter field is resolved once here, so a Moshi that cannot supply an adapter for one of
 * these types fails when this class is built, not while parsing. The only state that changes after
 * construction is the cached constructor.
 */
class RemotePlayStatsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RemotePlayStats>() {
    /**
     * Key order here is the contract for fromJson: selectName returns the position of the matched
     * key, so index 0 is songs and 18 is slide8. Inserting or reordering a key shifts every later
     * branch of the when.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "songs",
            "top_song",
            "top_song_day",
            "artists",
            "top_artist_song",
            "podcasts",
            "share_image",
            "share_image_bg_color",
            "share_image_button",
            "share_image_button_border",
            "share_image_title",
            "slide1",
            "slide2",
            "slide3",
            "slide4",
            "slide5",
            "slide6",
            "slide7",
            "slide8",
        )

    /**
     * Built from a parameterized List<Song> type so Moshi can resolve an element adapter; a raw
     * List class would not carry the element type.
     */
    private val listOfSongAdapter: JsonAdapter<List<Song>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Song::class.java),
            emptySet(),
            "songs",
        )

    /**
     * Shared by top_song and top_artist_song, since both are read and written as a single Song.
     */
    private val songAdapter: JsonAdapter<Song> = moshi.adapter(Song::class.java, emptySet(), "topSong")

    private val topSongDayAdapter: JsonAdapter<TopSongDay> = moshi.adapter(TopSongDay::class.java, emptySet(), "topSongDay")

    private val listOfArtistStatsAdapter: JsonAdapter<List<ArtistStats>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ArtistStats::class.java),
            emptySet(),
            "artists",
        )

    private val listOfPodcastAdapter: JsonAdapter<List<Podcast>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Podcast::class.java),
            emptySet(),
            "podcasts",
        )

    /**
     * One String adapter serves all five share_image keys; a JSON null for any of them is rejected
     * in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "shareImage")
    private val slide1Adapter: JsonAdapter<Slide1> = moshi.adapter(Slide1::class.java, emptySet(), "slide1")
    private val slide2Adapter: JsonAdapter<Slide2> = moshi.adapter(Slide2::class.java, emptySet(), "slide2")
    private val slide3Adapter: JsonAdapter<Slide3> = moshi.adapter(Slide3::class.java, emptySet(), "slide3")
    private val slide4Adapter: JsonAdapter<Slide4> = moshi.adapter(Slide4::class.java, emptySet(), "slide4")
    private val slide5Adapter: JsonAdapter<Slide5> = moshi.adapter(Slide5::class.java, emptySet(), "slide5")
    private val slide6Adapter: JsonAdapter<Slide6> = moshi.adapter(Slide6::class.java, emptySet(), "slide6")
    private val slide7Adapter: JsonAdapter<Slide7> = moshi.adapter(Slide7::class.java, emptySet(), "slide7")
    private val slide8Adapter: JsonAdapter<Slide8> = moshi.adapter(Slide8::class.java, emptySet(), "slide8")

    @Volatile
    private var constructorRef: Constructor<RemotePlayStats>? = null

    override fun toString(): String {
        // 37 is the exact length of GeneratedJsonAdapter(RemotePlayStats): 20 + 1 + 15 + 1
        // characters.
        return buildString(
            capacity = 37,
        ) { append("GeneratedJsonAdapter").append('(').append("RemotePlayStats").append(')') }
    }

    /**
     * Throws if a known key holds JSON null, or if a key that has no bit in mask is absent.
     * Unknown keys are skipped, and a repeated key keeps its last value.
     */
    override fun fromJson(reader: JsonReader): RemotePlayStats {
        reader.beginObject()
        // Every slot starts null, so after the loop null means the key was absent: explicit nulls
        // are never stored because each branch throws first.
        var songs: List<Song>? = null
        var topSong: Song? = null
        var topSongDay: TopSongDay? = null
        var artists: List<ArtistStats>? = null
        var topArtistSong: Song? = null
        var podcasts: List<Podcast>? = null
        var shareImage: String? = null
        var shareImageBgColor: String? = null
        var shareImageButton: String? = null
        var shareImageButtonBorder: String? = null
        var shareImageTitle: String? = null
        var slide1: Slide1? = null
        var slide2: Slide2? = null
        var slide3: Slide3? = null
        var slide4: Slide4? = null
        var slide5: Slide5? = null
        var slide6: Slide6? = null
        var slide7: Slide7? = null
        var slide8: Slide8? = null
        // Each cleared bit marks a defaulted property that was present in the JSON.
        var mask = -1
        while (reader.hasNext()) {
            // -1 means the key is not in options. In that case selectName leaves the name
            // unconsumed, so skipName must run before skipValue discards its value, including any
            // nested object or array.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    songs = listOfSongAdapter.fromJson(reader)
                    // A JSON null makes the adapter return null. That is treated as an error
                    // rather than as a missing key, so it never falls back to a default.
                    if (songs == null) {
                        throw Util.unexpectedNull("songs", "songs", reader)
                    }
                    // Clears bit 0 for songs. The bit number equals the branch index, so artists
                    // (3) clears 0x8 and podcasts (5) clears 0x20.
                    mask = mask and 0x1.inv()
                }
                // Branches that clear no bit belong to properties that must always appear; their
                // absence is caught only after endObject.
                1 -> {
                    topSong = songAdapter.fromJson(reader)
                    if (topSong == null) {
                        throw Util.unexpectedNull("topSong", "top_song", reader)
                    }
                }
                2 -> {
                    topSongDay = topSongDayAdapter.fromJson(reader)
                    if (topSongDay == null) {
                        throw Util.unexpectedNull("topSongDay", "top_song_day", reader)
                    }
                }
                3 -> {
                    artists = listOfArtistStatsAdapter.fromJson(reader)
                    if (artists == null) {
                        throw Util.unexpectedNull("artists", "artists", reader)
                    }
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    topArtistSong = songAdapter.fromJson(reader)
                    if (topArtistSong == null) {
                        throw Util.unexpectedNull("topArtistSong", "top_artist_song", reader)
                    }
                }
                5 -> {
                    podcasts = listOfPodcastAdapter.fromJson(reader)
                    if (podcasts == null) {
                        throw Util.unexpectedNull("podcasts", "podcasts", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    shareImage = stringAdapter.fromJson(reader)
                    if (shareImage == null) {
                        throw Util.unexpectedNull("shareImage", "share_image", reader)
                    }
                    // Indexes 6 to 10 clear bits 0x40 through 0x400, one bit per share_image key.
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    shareImageBgColor = stringAdapter.fromJson(reader)
                    if (shareImageBgColor == null) {
                        throw Util.unexpectedNull("shareImageBgColor", "share_image_bg_color", reader)
                    }
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    shareImageButton = stringAdapter.fromJson(reader)
                    if (shareImageButton == null) {
                        throw Util.unexpectedNull("shareImageButton", "share_image_button", reader)
                    }
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    shareImageButtonBorder = stringAdapter.fromJson(reader)
                    if (shareImageButtonBorder == null) {
                        throw Util.unexpectedNull("shareImageButtonBorder", "share_image_button_border", reader)
                    }
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    shareImageTitle = stringAdapter.fromJson(reader)
                    if (shareImageTitle == null) {
                        throw Util.unexpectedNull("shareImageTitle", "share_image_title", reader)
                    }
                    mask = mask and 0x400.inv()
                }
                // The eight slide keys clear no bit either, so each one is required and checked
                // after the loop.
                11 -> {
                    slide1 = slide1Adapter.fromJson(reader)
                    if (slide1 == null) {
                        throw Util.unexpectedNull("slide1", "slide1", reader)
                    }
                }
                12 -> {
                    slide2 = slide2Adapter.fromJson(reader)
                    if (slide2 == null) {
                        throw Util.unexpectedNull("slide2", "slide2", reader)
                    }
                }
                13 -> {
                    slide3 = slide3Adapter.fromJson(reader)
                    if (slide3 == null) {
                        throw Util.unexpectedNull("slide3", "slide3", reader)
                    }
                }
                14 -> {
                    slide4 = slide4Adapter.fromJson(reader)
                    if (slide4 == null) {
                        throw Util.unexpectedNull("slide4", "slide4", reader)
                    }
                }
                15 -> {
                    slide5 = slide5Adapter.fromJson(reader)
                    if (slide5 == null) {
                        throw Util.unexpectedNull("slide5", "slide5", reader)
                    }
                }
                16 -> {
                    slide6 = slide6Adapter.fromJson(reader)
                    if (slide6 == null) {
                        throw Util.unexpectedNull("slide6", "slide6", reader)
                    }
                }
                17 -> {
                    slide7 = slide7Adapter.fromJson(reader)
                    if (slide7 == null) {
                        throw Util.unexpectedNull("slide7", "slide7", reader)
                    }
                }
                18 -> {
                    slide8 = slide8Adapter.fromJson(reader)
                    if (slide8 == null) {
                        throw Util.unexpectedNull("slide8", "slide8", reader)
                    }
                }
            }
        }
        // Consumes the closing brace. All presence checks wait until here because keys may arrive
        // in any order.
        reader.endObject()
        // -2026 is -1 with bits 0x1, 0x8, 0x20, 0x40, 0x80, 0x100, 0x200 and 0x400 cleared; those
        // bits sum to 2025. Equality therefore means all eight defaulted keys appeared and no
        // default is needed.
        if (mask == -2026) {
            if (topSong == null) {
                throw Util.missingProperty("topSong", "top_song", reader)
            }
            if (topSongDay == null) {
                throw Util.missingProperty("topSongDay", "top_song_day", reader)
            }
            if (topArtistSong == null) {
                throw Util.missingProperty("topArtistSong", "top_artist_song", reader)
            }
            if (slide1 == null) {
                throw Util.missingProperty("slide1", "slide1", reader)
            }
            if (slide2 == null) {
                throw Util.missingProperty("slide2", "slide2", reader)
            }
            if (slide3 == null) {
                throw Util.missingProperty("slide3", "slide3", reader)
            }
            if (slide4 == null) {
                throw Util.missingProperty("slide4", "slide4", reader)
            }
            if (slide5 == null) {
                throw Util.missingProperty("slide5", "slide5", reader)
            }
            if (slide6 == null) {
                throw Util.missingProperty("slide6", "slide6", reader)
            }
            if (slide7 == null) {
                throw Util.missingProperty("slide7", "slide7", reader)
            }
            if (slide8 == null) {
                throw Util.missingProperty("slide8", "slide8", reader)
            }
            // None of these !! operators can fail here: each matching cleared bit proves that
            // value was assigned a non-null result.
            return RemotePlayStats(
                songs = songs!!,
                topSong = topSong,
                topSongDay = topSongDay,
                artists = artists!!,
                topArtistSong = topArtistSong,
                podcasts = podcasts!!,
                shareImage = shareImage!!,
                shareImageBgColor = shareImageBgColor!!,
                shareImageButton = shareImageButton!!,
                shareImageButtonBorder = shareImageButtonBorder!!,
                shareImageTitle = shareImageTitle!!,
                slide1 = slide1,
                slide2 = slide2,
                slide3 = slide3,
                slide4 = slide4,
                slide5 = slide5,
                slide6 = slide6,
                slide7 = slide7,
                slide8 = slide8,
            )
        } else {
            // Reaching here means at least one defaulted key was absent. The synthetic constructor
            // takes the nineteen values plus an int mask and a marker parameter. The lookup runs
            // before the required checks, so a first call that then throws still fills the cache.
            val localConstructor: Constructor<RemotePlayStats> =
                constructorRef ?: RemotePlayStats::class.java.getDeclaredConstructor(
                    List::class.java,
                    Song::class.java,
                    TopSongDay::class.java,
                    List::class.java,
                    Song::class.java,
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Slide1::class.java,
                    Slide2::class.java,
                    Slide3::class.java,
                    Slide4::class.java,
                    Slide5::class.java,
                    Slide6::class.java,
                    Slide7::class.java,
                    Slide8::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { constructorRef = it }
            // These checks repeat the ones in the other branch so that every required value is
            // known to be non-null before the reflective call.
            if (topSong == null) {
                throw Util.missingProperty("topSong", "top_song", reader)
            }
            if (topSongDay == null) {
                throw Util.missingProperty("topSongDay", "top_song_day", reader)
            }
            if (topArtistSong == null) {
                throw Util.missingProperty("topArtistSong", "top_artist_song", reader)
            }
            if (slide1 == null) {
                throw Util.missingProperty("slide1", "slide1", reader)
            }
            if (slide2 == null) {
                throw Util.missingProperty("slide2", "slide2", reader)
            }
            if (slide3 == null) {
                throw Util.missingProperty("slide3", "slide3", reader)
            }
            if (slide4 == null) {
                throw Util.missingProperty("slide4", "slide4", reader)
            }
            if (slide5 == null) {
                throw Util.missingProperty("slide5", "slide5", reader)
            }
            if (slide6 == null) {
                throw Util.missingProperty("slide6", "slide6", reader)
            }
            if (slide7 == null) {
                throw Util.missingProperty("slide7", "slide7", reader)
            }
            if (slide8 == null) {
                throw Util.missingProperty("slide8", "slide8", reader)
            }
            // Absent defaulted values are passed as null, and for each bit still set in mask the
            // constructor substitutes that property's default. Example: JSON lacking only podcasts
            // leaves mask at -2026 + 0x20 = -1994, so only podcasts gets its default.
            val `result` =
                localConstructor.newInstance(
                    songs,
                    topSong,
                    topSongDay,
                    artists,
                    topArtistSong,
                    podcasts,
                    shareImage,
                    shareImageBgColor,
                    shareImageButton,
                    shareImageButtonBorder,
                    shareImageTitle,
                    slide1,
                    slide2,
                    slide3,
                    slide4,
                    slide5,
                    slide6,
                    slide7,
                    slide8,
                    mask,
                    /* DefaultConstructorMarker */null,
                )
            // Exceptions thrown inside the constructor reach the caller wrapped by reflection
            // rather than directly.
            return `result`
        }
    }

    /**
     * Every field is written on each call, in the same order as options, so output from this
     * method can be read back by fromJson. Nested values go through the same adapters that parse
     * them.
     */
    override fun toJson(writer: JsonWriter, value: RemotePlayStats?) {
        // A null RemotePlayStats is rejected here. Callers that need to write JSON null must use a
        // nullSafe wrapper of this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("songs")
        listOfSongAdapter.toJson(writer, value.songs)
        writer.name("top_song")
        songAdapter.toJson(writer, value.topSong)
        writer.name("top_song_day")
        topSongDayAdapter.toJson(writer, value.topSongDay)
        writer.name("artists")
        listOfArtistStatsAdapter.toJson(writer, value.artists)
        writer.name("top_artist_song")
        // Reuses the Song adapter from top_song, so both keys serialize a Song identically.
        songAdapter.toJson(writer, value.topArtistSong)
        writer.name("podcasts")
        listOfPodcastAdapter.toJson(writer, value.podcasts)
        writer.name("share_image")
        stringAdapter.toJson(writer, value.shareImage)
        writer.name("share_image_bg_color")
        stringAdapter.toJson(writer, value.shareImageBgColor)
        writer.name("share_image_button")
        stringAdapter.toJson(writer, value.shareImageButton)
        writer.name("share_image_button_border")
        stringAdapter.toJson(writer, value.shareImageButtonBorder)
        writer.name("share_image_title")
        stringAdapter.toJson(writer, value.shareImageTitle)
        writer.name("slide1")
        slide1Adapter.toJson(writer, value.slide1)
        writer.name("slide2")
        slide2Adapter.toJson(writer, value.slide2)
        writer.name("slide3")
        slide3Adapter.toJson(writer, value.slide3)
        writer.name("slide4")
        slide4Adapter.toJson(writer, value.slide4)
        writer.name("slide5")
        slide5Adapter.toJson(writer, value.slide5)
        writer.name("slide6")
        slide6Adapter.toJson(writer, value.slide6)
        writer.name("slide7")
        slide7Adapter.toJson(writer, value.slide7)
        writer.name("slide8")
        slide8Adapter.toJson(writer, value.slide8)
        writer.endObject()
    }
}
