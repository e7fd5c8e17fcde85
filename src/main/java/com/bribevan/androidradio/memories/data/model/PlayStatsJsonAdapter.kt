/*
 * Converts PlayStats to and from a JSON object whose keys are snake_case names such as top_song
 * and share_image, handing each value to a nested Moshi adapter obtained once in the constructor.
 * Reading walks the object's keys and records in a bit mask which of eight fields were seen. It
 * then builds PlayStats through its ordinary constructor when all eight are present, or through a
 * reflectively found constructor that takes the mask when any are absent. Writing always emits all
 * nineteen keys in one fixed order.
 */
package com.bribevan.androidradio.memories.data.model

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
 * Construction asks the given Moshi for every nested adapter at once, so it fails immediately if
 * Moshi cannot supply an adapter for any nested type.
 */
class PlayStatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlayStats>() {
    /**
     * selectName returns the position of the matched key in this list, and the when branches in
     * fromJson are numbered by that position, so inserting or reordering a key shifts every later
     * branch. Keys not in the list yield -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("songs", "top_song",
        "top_song_day", "artists", "top_artist_song", "podcasts", "share_image",
        "share_image_bg_color", "share_image_button", "share_image_button_border",
        "share_image_title", "slide1", "slide2", "slide3", "slide4", "slide5", "slide6", "slide7",
        "slide8")

    private val listOfSongAdapter: JsonAdapter<List<Song>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Song::class.java), emptySet(), "songs")

    /**
     * One Song adapter serves both top_song and top_artist_song, since both values have the same
     * type.
     */
    private val songAdapter: JsonAdapter<Song> =
        moshi.adapter(Song::class.java, emptySet(), "topSong")

    private val topSongDayAdapter: JsonAdapter<TopSongDay> =
        moshi.adapter(TopSongDay::class.java, emptySet(), "topSongDay")

    private val listOfArtistStatsAdapter: JsonAdapter<List<ArtistStats>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ArtistStats::class.java), emptySet(),
            "artists")

    private val listOfPodcastAdapter: JsonAdapter<List<Podcast>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Podcast::class.java), emptySet(),
            "podcasts")

    /**
     * Shared by all five share_image string fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "shareImage")

    private val slide1Adapter: JsonAdapter<Slide1> =
        moshi.adapter(Slide1::class.java, emptySet(), "slide1")

    private val slide2Adapter: JsonAdapter<Slide2> =
        moshi.adapter(Slide2::class.java, emptySet(), "slide2")

    private val slide3Adapter: JsonAdapter<Slide3> =
        moshi.adapter(Slide3::class.java, emptySet(), "slide3")

    private val slide4Adapter: JsonAdapter<Slide4> =
        moshi.adapter(Slide4::class.java, emptySet(), "slide4")

    private val slide5Adapter: JsonAdapter<Slide5> =
        moshi.adapter(Slide5::class.java, emptySet(), "slide5")

    private val slide6Adapter: JsonAdapter<Slide6> =
        moshi.adapter(Slide6::class.java, emptySet(), "slide6")

    private val slide7Adapter: JsonAdapter<Slide7> =
        moshi.adapter(Slide7::class.java, emptySet(), "slide7")

    private val slide8Adapter: JsonAdapter<Slide8> =
        moshi.adapter(Slide8::class.java, emptySet(), "slide8")

    /**
     * Caches the mask-taking constructor after its first lookup. It is volatile so other threads
     * see the stored reference. Two threads may both look it up, and either result serves, since
     * each lookup finds the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PlayStats>? = null

    /**
     * The capacity 31 is the exact length of "GeneratedJsonAdapter(PlayStats)": 21 + 9 + 1
     * characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PlayStats").append(')')
    }

    /**
     * A key present with a JSON null throws unexpectedNull at once. A required key that never
     * appears throws missingProperty after the object is closed. If a key repeats, its last value
     * wins.
     */
    override fun fromJson(reader: JsonReader): PlayStats {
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
        // Starts with all bits set. Reading one of the eight tracked fields clears the bit whose
        // number equals that field's position in the constructor parameter list (songs 0, artists
        // 3, podcasts 5, the share_image strings 6 to 10). Any bit still set therefore marks a
        // field that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, nested objects
                    // included, so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    songs = listOfSongAdapter.fromJson(reader) ?: throw unexpectedNull("songs",
                        "songs", reader)
                    // Clears bit 0, matching songs as the first constructor parameter.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                // Fields read without touching the mask have no fallback, so their absence is
                // caught only when the object is built.
                1 -> topSong = songAdapter.fromJson(reader) ?: throw unexpectedNull("topSong",
                    "top_song", reader)
                2 -> topSongDay = topSongDayAdapter.fromJson(reader) ?:
                    throw unexpectedNull("topSongDay", "top_song_day", reader)

                3 -> {
                    artists = listOfArtistStatsAdapter.fromJson(reader) ?:
                        throw unexpectedNull("artists", "artists", reader)
                    // Clears bit 3, the position of artists among the constructor parameters.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> topArtistSong = songAdapter.fromJson(reader) ?:
                    throw unexpectedNull("topArtistSong", "top_artist_song", reader)

                5 -> {
                    podcasts = listOfPodcastAdapter.fromJson(reader) ?:
                        throw unexpectedNull("podcasts", "podcasts", reader)
                    // Clears bit 5, the position of podcasts.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    shareImage = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("shareImage", "share_image", reader)
                    // The five string fields clear bits 6 through 10 in turn, matching their
                    // constructor positions 6 through 10.
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    shareImageBgColor = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("shareImageBgColor", "share_image_bg_color", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    shareImageButton = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("shareImageButton", "share_image_button", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    shareImageButtonBorder = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("shareImageButtonBorder", "share_image_button_border",
                            reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    shareImageTitle = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("shareImageTitle", "share_image_title", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> slide1 = slide1Adapter.fromJson(reader) ?: throw unexpectedNull("slide1",
                    "slide1", reader)
                12 -> slide2 = slide2Adapter.fromJson(reader) ?: throw unexpectedNull("slide2",
                    "slide2", reader)
                13 -> slide3 = slide3Adapter.fromJson(reader) ?: throw unexpectedNull("slide3",
                    "slide3", reader)
                14 -> slide4 = slide4Adapter.fromJson(reader) ?: throw unexpectedNull("slide4",
                    "slide4", reader)
                15 -> slide5 = slide5Adapter.fromJson(reader) ?: throw unexpectedNull("slide5",
                    "slide5", reader)
                16 -> slide6 = slide6Adapter.fromJson(reader) ?: throw unexpectedNull("slide6",
                    "slide6", reader)
                17 -> slide7 = slide7Adapter.fromJson(reader) ?: throw unexpectedNull("slide7",
                    "slide7", reader)
                18 -> slide8 = slide8Adapter.fromJson(reader) ?: throw unexpectedNull("slide8",
                    "slide8", reader)
            }
        }
        reader.endObject()
        // The value 0xfffff816 is -1 with bits 0, 3, 5, 6, 7, 8, 9 and 10 cleared
        // (1+8+32+64+128+256+512+1024 = 2025 = 0x7E9 removed from 0xffffffff). It is reached only
        // when all eight tracked fields were read, so their casts below cannot see null. If songs
        // alone was missing, the mask would be 0xfffff817 and the else branch would run.
        if (mask0 == 0xfffff816.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return PlayStats(
                songs = songs as List<Song>,
                topSong = topSong ?: throw missingProperty("topSong", "top_song", reader),
                topSongDay = topSongDay ?: throw missingProperty("topSongDay", "top_song_day",
                    reader),
                artists = artists as List<ArtistStats>,
                topArtistSong = topArtistSong ?: throw missingProperty("topArtistSong",
                    "top_artist_song", reader),
                podcasts = podcasts as List<Podcast>,
                shareImage = shareImage as String,
                shareImageBgColor = shareImageBgColor as String,
                shareImageButton = shareImageButton as String,
                shareImageButtonBorder = shareImageButtonBorder as String,
                shareImageTitle = shareImageTitle as String,
                slide1 = slide1 ?: throw missingProperty("slide1", "slide1", reader),
                slide2 = slide2 ?: throw missingProperty("slide2", "slide2", reader),
                slide3 = slide3 ?: throw missingProperty("slide3", "slide3", reader),
                slide4 = slide4 ?: throw missingProperty("slide4", "slide4", reader),
                slide5 = slide5 ?: throw missingProperty("slide5", "slide5", reader),
                slide6 = slide6 ?: throw missingProperty("slide6", "slide6", reader),
                slide7 = slide7 ?: throw missingProperty("slide7", "slide7", reader),
                slide8 = slide8 ?: throw missingProperty("slide8", "slide8", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (lazily looked up on first use)
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<PlayStats> = this.constructorRef ?:
                PlayStats::class.java.getDeclaredConstructor(List::class.java, Song::class.java,
                TopSongDay::class.java, List::class.java, Song::class.java, List::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Slide1::class.java, Slide2::class.java, Slide3::class.java,
                Slide4::class.java, Slide5::class.java, Slide6::class.java, Slide7::class.java,
                Slide8::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Stores the constructor for later calls, so reflection lookup costs only
                        // on the first partial object.
                        this.constructorRef = it
                    }
            // Arguments follow the declared parameter order. A tracked field that never appeared
            // is passed as null with its mask bit still set, so the constructor substitutes its
            // default for that position. The trailing null fills the DEFAULT_CONSTRUCTOR_MARKER
            // slot. Required fields still throw missingProperty before the call is made.
            return localConstructor.newInstance(
                songs,
                topSong ?: throw missingProperty("topSong", "top_song", reader),
                topSongDay ?: throw missingProperty("topSongDay", "top_song_day", reader),
                artists,
                topArtistSong ?: throw missingProperty("topArtistSong", "top_artist_song", reader),
                podcasts,
                shareImage,
                shareImageBgColor,
                shareImageButton,
                shareImageButtonBorder,
                shareImageTitle,
                slide1 ?: throw missingProperty("slide1", "slide1", reader),
                slide2 ?: throw missingProperty("slide2", "slide2", reader),
                slide3 ?: throw missingProperty("slide3", "slide3", reader),
                slide4 ?: throw missingProperty("slide4", "slide4", reader),
                slide5 ?: throw missingProperty("slide5", "slide5", reader),
                slide6 ?: throw missingProperty("slide6", "slide6", reader),
                slide7 ?: throw missingProperty("slide7", "slide7", reader),
                slide8 ?: throw missingProperty("slide8", "slide8", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Keys are written in the same order as the options list, each value through the same nested
     * adapter that fromJson uses. The result therefore reads back through fromJson along the
     * direct-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: PlayStats?) {
        // A null PlayStats is rejected rather than written as JSON null; wrapping the adapter with
        // nullSafe handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("songs")
        listOfSongAdapter.toJson(writer, value_.songs)
        writer.name("top_song")
        // top_song and top_artist_song share songAdapter, mirroring the read side.
        songAdapter.toJson(writer, value_.topSong)
        writer.name("top_song_day")
        topSongDayAdapter.toJson(writer, value_.topSongDay)
        writer.name("artists")
        listOfArtistStatsAdapter.toJson(writer, value_.artists)
        writer.name("top_artist_song")
        songAdapter.toJson(writer, value_.topArtistSong)
        writer.name("podcasts")
        listOfPodcastAdapter.toJson(writer, value_.podcasts)
        writer.name("share_image")
        // The five share_image values all pass through the one shared stringAdapter.
        stringAdapter.toJson(writer, value_.shareImage)
        writer.name("share_image_bg_color")
        stringAdapter.toJson(writer, value_.shareImageBgColor)
        writer.name("share_image_button")
        stringAdapter.toJson(writer, value_.shareImageButton)
        writer.name("share_image_button_border")
        stringAdapter.toJson(writer, value_.shareImageButtonBorder)
        writer.name("share_image_title")
        stringAdapter.toJson(writer, value_.shareImageTitle)
        writer.name("slide1")
        slide1Adapter.toJson(writer, value_.slide1)
        writer.name("slide2")
        slide2Adapter.toJson(writer, value_.slide2)
        writer.name("slide3")
        slide3Adapter.toJson(writer, value_.slide3)
        writer.name("slide4")
        slide4Adapter.toJson(writer, value_.slide4)
        writer.name("slide5")
        slide5Adapter.toJson(writer, value_.slide5)
        writer.name("slide6")
        slide6Adapter.toJson(writer, value_.slide6)
        writer.name("slide7")
        slide7Adapter.toJson(writer, value_.slide7)
        writer.name("slide8")
        slide8Adapter.toJson(writer, value_.slide8)
        // Closes the object only after all nineteen name and value pairs are written. A nested
        // adapter that throws leaves the writer mid-object.
        writer.endObject()
    }
}
