/*
 * Converts JSON objects to and from RJMediaItem with Moshi, mapping snake_case keys such as
 * share_link, permlink or lyric_synced onto the item's properties. fromJson walks the object once
 * and matches each key to its index in the options table. It reads the value with one of the type
 * adapters built in the constructor, and for each defaultable property it sees it clears one bit
 * in one of two masks. When the masks show that every tracked optional key arrived, it calls the
 * primary constructor directly; otherwise it passes the masks to the Kotlin default-arguments
 * constructor, which it finds by reflection once and caches in constructorRef. toJson writes every
 * property back under the same keys, in the same order.
 */
package com.bribevan.androidradio.backend.model

import com.bribevan.data.service.model.RemoteAlternateMediaMetadata
import com.bribevan.data.service.model.RemoteLyricsSnippet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to resolve the adapters for every property type up front;
 * beyond that the adapter keeps no per-call state except the cached constructor, so one instance
 * can serve repeated reads and writes.
 */
class RJMediaItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RJMediaItem>() {
    /**
     * Key order fixes the index that selectName returns, and that index is also the branch number
     * in fromJson, the parameter position in the reflective constructor and the mask bit: key i
     * clears bit i of mask0 when i is below 32, and bit i − 32 of mask1 otherwise. Inserting or
     * reordering a key therefore means renumbering all of these. Several keys differ from the
     * property they fill: permlink fills permLink, lyric_synced fills lyricSnippets, mp3_item
     * fills alternateSong and video_item fills alternateVideo.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
            "title",
            "link",
            "share_link",
            "permlink",
            "photo",
            "thumbnail",
            "photo_large",
            "photo_player",
            "views",
            "artist",
            "filename",
            "song",
            "created_at",
            "likes",
            "hls",
            "credits",
            "photo_240",
            "plays",
            "comments_link",
            "short_date",
            "duration",
            "hls_link",
            "vote",
            "lufs",
            "lq_link",
            "hq_link",
            "lq_hls",
            "hq_hls",
            "tracklist",
            "show_permlink",
            "show_title",
            "downloads",
            "talk",
            "date",
            "date_added",
            "album_artist",
            "album_name",
            "album_album",
            "album_share_link",
            "album_id",
            "lyric",
            "lyric_snippet",
            "lyric_synced",
            "credit_tags",
            "album_tracks",
            "related",
            "description",
            "bg_colors",
            "artist_tags",
            "allow_selfie",
            "selfies",
            "explicit",
            "recommend_hidden",
            "background_video_url",
            "background_video_hide_cover",
            "background_video_bg_color",
            "background_video_overlay_color",
            "custom_trackbar_image",
            "mp3_item",
            "video_item",
        )

    /**
     * The last argument only labels the lookup for Moshi's error reporting; each adapter is shared
     * by every property of its type, not just the one named. This non-null Int adapter serves id,
     * and fromJson turns a null result into an exception instead of storing it.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id",
        )

    /**
     * Non-null String adapter for type, title, link and created_at; a JSON null for any of them
     * makes fromJson throw Util.unexpectedNull at that key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    /**
     * Shared by all optional string properties. A JSON null is stored as null and still counts as
     * present, so it clears the mask bit and overrides the constructor default.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "shareLink",
        )

    /**
     * Uses the boxed Double class so that the adapter can produce null; duration is its only user.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(
            Double::class.javaObjectType,
            emptySet(),
            "duration",
        )

    /**
     * Boxed Float for lufs, which may be null or missing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "lufs",
        )

    /**
     * Primitive Boolean adapter for talk, explicit, recommend_hidden and
     * background_video_hide_cover. Each of these throws on a JSON null instead of falling back to
     * its default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "talk",
        )

    /**
     * Boxed Int for album_id, kept apart from intAdapter, which serves the required id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "albumId",
        )

    /**
     * The parameterized List type lets Moshi build an element adapter for RemoteLyricsSnippet; it
     * reads the lyric_synced array.
     */
    private val nullableListOfRemoteLyricsSnippetAdapter: JsonAdapter<List<RemoteLyricsSnippet>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RemoteLyricsSnippet::class.java,
            ),
            emptySet(),
            "lyricSnippets",
        )

    /**
     * Serves creditTags, bgColors and artistTags, all nullable lists of strings.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "creditTags",
        )

    /**
     * Used only for album_tracks. fromJson rejects a null result, so album_tracks may be missing
     * but may not be null.
     */
    private val listOfRelatedMediaItemAdapter: JsonAdapter<List<RelatedMediaItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RelatedMediaItem::class.java,
            ),
            emptySet(),
            "albumTracks",
        )

    /**
     * Same element type as listOfRelatedMediaItemAdapter, but used for related, where a JSON null
     * is stored as it is.
     */
    private val nullableListOfRelatedMediaItemAdapter: JsonAdapter<List<RelatedMediaItem>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RelatedMediaItem::class.java,
            ),
            emptySet(),
            "related",
        )

    /**
     * Boxed Boolean for allow_selfie, the only boolean property whose JSON null is kept.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(
            Boolean::class.javaObjectType,
            emptySet(),
            "allowSelfie",
        )

    private val nullableListOfSelfieAdapter: JsonAdapter<List<Selfie>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Selfie::class.java,
            ),
            emptySet(),
            "selfies",
        )

    /**
     * Shared by mp3_item and video_item, which fill alternateSong and alternateVideo.
     */
    private val nullableRemoteAlternateMediaMetadataAdapter: JsonAdapter<RemoteAlternateMediaMetadata?> =
        moshi.adapter(
            RemoteAlternateMediaMetadata::class.java,
            emptySet(),
            "alternateSong",
        )

    @Volatile
    private var constructorRef: Constructor<RJMediaItem>? = null

    /**
     * 33 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 11 for
     * RJMediaItem and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("RJMediaItem").append(')')
        }

    /**
     * The reader must be at the start of an object, and on return it sits just past the matching
     * end. A missing id, type, title, link or created_at ends in Util.missingProperty, a null for
     * any non-null property ends in Util.unexpectedNull, and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): RJMediaItem {
        // A set bit marks an optional property absent from the JSON, left to its default
        var mask0 = -1
        // Tracks parameters 32 to 61, with bit j standing for parameter 32 + j. Both masks start
        // at -1, with all 32 bits set, so any property never seen keeps its bit and gets its
        // default.
        var mask1 = -1

        // Properties without a default start as null. After the loop, a null then means the key
        // never arrived, and construction throws missingProperty for it.
        var id: Int? = null
        var type: String? = null
        var title: String? = null
        var link: String? = null
        // Optional properties also start as null. Whether this null reaches the object or the
        // constructor default is used is decided by the mask bit, not by this value.
        var shareLink: String? = null
        var permLink: String? = null
        var photo: String? = null
        var thumbnail: String? = null
        var photoLarge: String? = null
        var photoPlayer: String? = null
        var views: String? = null
        var artist: String? = null
        var filename: String? = null
        var song: String? = null
        var createdAt: String? = null
        var likes: String? = null
        var hls: String? = null
        var credits: String? = null
        var photo240: String? = null
        var plays: String? = null
        var commentsLink: String? = null
        var shortDate: String? = null
        var duration: Double? = null
        var hlsLink: String? = null
        var vote: String? = null
        var lufs: Float? = null
        var lqLink: String? = null
        var hqLink: String? = null
        var lqHls: String? = null
        var hqHls: String? = null
        var tracklist: String? = null
        var showPermLink: String? = null
        var showTitle: String? = null
        var downloads: String? = null
        // talk starts as false rather than null because the reflective path passes it to a
        // primitive boolean parameter, and Constructor.newInstance rejects null there with
        // IllegalArgumentException. When the key is absent this false is ignored anyway, because
        // the set mask bit makes the constructor use its own default.
        var talk: Boolean? = false
        var date: String? = null
        var dateAdded: String? = null
        var albumArtist: String? = null
        var albumName: String? = null
        var albumAlbum: String? = null
        var albumShareLink: String? = null
        var albumId: Int? = null
        var lyric: String? = null
        var lyricSnippet: String? = null
        var lyricSnippets: List<RemoteLyricsSnippet>? = null
        var creditTags: List<String>? = null
        // albumTracks has a default but rejects a JSON null, so null survives here only when the
        // key is absent and bit 14 of mask1 stays set.
        var albumTracks: List<RelatedMediaItem>? = null
        var related: List<RelatedMediaItem>? = null
        var description: String? = null
        var bgColors: List<String>? = null
        var artistTags: List<String>? = null
        var allowSelfie: Boolean? = null
        var selfies: List<Selfie>? = null
        // Same reason as talk: explicit, recommendHidden and backgroundVideoHideCover map to
        // primitive boolean parameters, so they need a non-null placeholder when their keys are
        // absent.
        var explicit: Boolean? = false
        var recommendHidden: Boolean? = false
        var backgroundVideoUrl: String? = null
        var backgroundVideoHideCover: Boolean? = false
        var backgroundVideoBgColor: String? = null
        var backgroundVideoOverlayColor: String? = null
        var customTrackbarImage: String? = null
        var alternateSong: RemoteAlternateMediaMetadata? = null
        var alternateVideo: RemoteAlternateMediaMetadata? = null
        // Consumes the opening brace; Moshi throws here if the next value is not an object.
        reader.beginObject()
        // A repeated key is read again and overwrites the earlier value; its mask bit is already
        // clear, so the result is the same as if only the last occurrence were present.
        while (reader.hasNext()) {
            // selectName compares the next key against the prepared options and returns its index.
            // When nothing matches it returns -1 and leaves the name unread.
            when (reader.selectName(options)) {
                0 -> {
                    // Required keys clear no mask bit because they have no default. Their bits, 0
                    // to 3 plus 14 for created_at, stay set in every outcome, which is why the
                    // fast-path test expects them set.
                    id =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "id",
                                "id",
                                reader,
                            )
                } // 0
                1 -> {
                    type =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "type",
                                "type",
                                reader,
                            )
                }

                2 -> {
                    title =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "title",
                                "title",
                                reader,
                            )
                }

                3 -> {
                    link =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "link",
                                "link",
                                reader,
                            )
                }

                4 -> {
                    // shareLink
                    shareLink = nullableStringAdapter.fromJson(reader)
                    // Each optional branch clears the bit whose number equals its index:
                    // 0x00000010 is 1 shl 4, so mask0 goes from 0xFFFFFFFF to 0xFFFFFFEF. The bit
                    // is cleared even when the value was a JSON null, so an explicit null replaces
                    // the default.
                    mask0 = mask0 and 0x00000010.inv()
                }

                5 -> {
                    // permLink
                    permLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }

                6 -> {
                    // photo
                    photo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }

                7 -> {
                    // thumbnail
                    thumbnail = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }

                8 -> {
                    // photoLarge
                    photoLarge = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }

                9 -> {
                    // photoPlayer
                    photoPlayer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }

                10 -> {
                    // views
                    views = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }

                11 -> {
                    // artist
                    artist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }

                12 -> {
                    // filename
                    filename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }

                13 -> {
                    // song
                    song = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }

                // created_at is required like id, so this branch throws on null and clears
                // nothing. That is why bit 14 (0x4000) is skipped between song's 0x2000 and likes'
                // 0x8000.
                14 -> {
                    // createdAt
                    createdAt =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "createdAt",
                                "created_at",
                                reader,
                            )
                }

                15 -> {
                    // likes
                    likes = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }

                16 -> {
                    // hls
                    hls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }

                17 -> {
                    // credits
                    credits = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }

                18 -> {
                    // photo240
                    photo240 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }

                19 -> {
                    // plays
                    plays = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }

                20 -> {
                    // commentsLink
                    commentsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }

                21 -> {
                    // shortDate
                    shortDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }

                22 -> {
                    // duration
                    duration = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }

                23 -> {
                    // hlsLink
                    hlsLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }

                24 -> {
                    // vote
                    vote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }

                25 -> {
                    // lufs
                    lufs = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }

                26 -> {
                    // lqLink
                    lqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x04000000.inv()
                }

                27 -> {
                    // hqLink
                    hqLink = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08000000.inv()
                }

                28 -> {
                    // lqHls
                    lqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000000.inv()
                }

                29 -> {
                    // hqHls
                    hqHls = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000000.inv()
                }

                30 -> {
                    // tracklist
                    tracklist = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40000000.inv()
                }

                31 -> {
                    // showPermLink
                    showPermLink = nullableStringAdapter.fromJson(reader)
                    // Index 31 is the sign bit of mask0. The inverse is written directly as
                    // 0x7fffffff because 0x80000000 is a Long literal in Kotlin.
                    mask0 = mask0 and 0x7fffffff
                }

                32 -> {
                    // showTitle
                    showTitle = nullableStringAdapter.fromJson(reader)
                    // From index 32 on, bits go to mask1 at position index − 32. These constants
                    // exceed Int.MAX_VALUE, so Kotlin types them as Long, and toInt() keeps the
                    // low 32 bits: here that gives -2, which clears bit 0.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }

                33 -> {
                    // downloads
                    downloads = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }

                34 -> {
                    // talk rejects null like the required keys but, unlike them, has a default.
                    // After a successful read it therefore clears its bit, bit 2 of mask1 (index
                    // 34 − 32).
                    talk =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "talk",
                                "talk",
                                reader,
                            )
                    mask1 = mask1 and 0xfffffffb.toInt()
                }

                35 -> {
                    // date
                    date = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }

                36 -> {
                    // dateAdded
                    dateAdded = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }

                37 -> {
                    albumArtist = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    albumName = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    albumAlbum = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    albumShareLink = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    // album_id is index 41, so it clears bit 9: 0xfffffdff is all ones except
                    // 0x200.
                    albumId = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    lyric = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    lyricSnippet = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    // The JSON key for this branch is lyric_synced. lyric_snippet at index 43 is a
                    // separate plain string stored in lyricSnippet.
                    lyricSnippets = nullableListOfRemoteLyricsSnippetAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    creditTags = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                } // 45
                46 -> {
                    // album_tracks throws on null yet has a default. A missing key falls back to
                    // the default through bit 14 of mask1, while an explicit null fails the whole
                    // read.
                    albumTracks =
                        listOfRelatedMediaItemAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("albumTracks", "album_tracks", reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                } // 46
                47 -> {
                    related = nullableListOfRelatedMediaItemAdapter.fromJson(reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                } // 47
                48 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    bgColors = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
                50 -> {
                    artistTags = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfffbffff.toInt()
                }
                51 -> {
                    allowSelfie = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfff7ffff.toInt()
                }
                52 -> {
                    // This branch stores selfies without touching mask1, so bit 20 stays set
                    // whether or not the key was present; the fast-path test below expects that
                    // bit set.
                    selfies =
                        nullableListOfSelfieAdapter.fromJson(
                            reader,
                        )
                }
                53 -> {
                    explicit =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "explicit",
                                "explicit",
                                reader,
                            )
                    // explicit is index 53, which maps to bit 21 (0x00200000) of mask1.
                    mask1 = mask1 and 0xffdfffff.toInt()
                }
                54 -> {
                    recommendHidden =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("recommendHidden", "recommend_hidden", reader)
                    mask1 = mask1 and 0xffbfffff.toInt()
                }
                55 -> {
                    backgroundVideoUrl = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xff7fffff.toInt()
                }
                56 -> {
                    backgroundVideoHideCover =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "backgroundVideoHideCover",
                                "background_video_hide_cover",
                                reader,
                            )
                    // background_video_hide_cover is index 56, which maps to bit 24 (0x01000000).
                    mask1 = mask1 and 0xfeffffff.toInt()
                }
                57 -> {
                    backgroundVideoBgColor = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfdffffff.toInt()
                }
                58 -> {
                    backgroundVideoOverlayColor = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xfbffffff.toInt()
                }
                59 -> {
                    customTrackbarImage = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 0xf7ffffff.toInt()
                }
                60 -> {
                    // mp3_item, index 60, fills alternateSong and clears bit 28.
                    alternateSong = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
                    mask1 = mask1 and 0xefffffff.toInt()
                }
                61 -> {
                    alternateVideo = nullableRemoteAlternateMediaMetadataAdapter.fromJson(reader)
                    // video_item, index 61, is the last key, so bit 29 is the highest bit any
                    // branch clears; bits 30 and 31 of mask1 never change.
                    mask1 = mask1 and 0xdfffffff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName left the unmatched name unread, so skipName consumes it and
                    // skipValue drops its whole value, nested arrays and objects included. If the
                    // reader's failOnUnknown option is set, skipName throws instead.
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after this point, so a missing one is reported once the
        // whole object has been read.
        reader.endObject()
        // Takes the direct path when the masks equal what remains after every tracked optional key
        // was read. mask0 then keeps only bits 0–3 and 14 (0xF | 0x4000 = 0x400F), and mask1 keeps
        // bit 20 plus bits 30–31 (0x00100000 | 0xC0000000). For example, JSON that lacks only
        // photo leaves bit 6 set, so mask0 is 0x404F and the reflective branch runs.
        if (mask0 == 0x0000400F && mask1 == 0xC0100000.toInt()) {
            // The primary constructor is called with named arguments and no reflection. The casts
            // rely on each cast variable's bit having been cleared only after a non-null read,
            // which this branch requires.
            return RJMediaItem(
                // @formatter:off
                id = id ?: throw Util.missingProperty("id", "id", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                link = link ?: throw Util.missingProperty("link", "link", reader),
                shareLink = shareLink,
                permLink = permLink,
                photo = photo,
                thumbnail = thumbnail,
                photoLarge = photoLarge,
                photoPlayer = photoPlayer,
                views = views,
                artist = artist,
                filename = filename,
                song = song,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                likes = likes,
                hls = hls,
                credits = credits,
                photo240 = photo240,
                plays = plays,
                commentsLink = commentsLink,
                shortDate = shortDate,
                duration = duration,
                hlsLink = hlsLink,
                vote = vote,
                lufs = lufs,
                lqLink = lqLink,
                hqLink = hqLink,
                lqHls = lqHls,
                hqHls = hqHls,
                tracklist = tracklist,
                showPermLink = showPermLink,
                showTitle = showTitle,
                downloads = downloads,
                talk = talk as Boolean,
                date = date,
                dateAdded = dateAdded,
                albumArtist = albumArtist,
                albumName = albumName,
                albumAlbum = albumAlbum,
                albumShareLink = albumShareLink,
                albumId = albumId,
                lyric = lyric,
                lyricSnippet = lyricSnippet,
                lyricSnippets = lyricSnippets,
                creditTags = creditTags,
                albumTracks = albumTracks as List<RelatedMediaItem>,
                related = related,
                description = description,
                bgColors = bgColors,
                artistTags = artistTags,
                allowSelfie = allowSelfie,
                selfies = selfies,
                explicit = explicit as Boolean,
                recommendHidden = recommendHidden as Boolean,
                backgroundVideoUrl = backgroundVideoUrl,
                backgroundVideoHideCover = backgroundVideoHideCover as Boolean,
                backgroundVideoBgColor = backgroundVideoBgColor,
                backgroundVideoOverlayColor = backgroundVideoOverlayColor,
                customTrackbarImage = customTrackbarImage,
                alternateSong = alternateSong,
                alternateVideo = alternateVideo,
                // @formatter:on
            )
        } else {
            // Looks up the synthetic constructor that Kotlin generates for default arguments: the
            // 62 property types in declaration order, then one Int mask per 32 parameters, then
            // the marker class. Primitive and boxed classes must match each property's
            // nullability, such as Int for id but the Int object type for albumId, or
            // getDeclaredConstructor throws NoSuchMethodException. This list has to change
            // whenever RJMediaItem's constructor does.
            val localConstructorRef =
                constructorRef
                    ?: RJMediaItem::class.java.getDeclaredConstructor(
                        Int::class.java, // 0: id
                        String::class.java, // 1: type
                        String::class.java, // 2: title
                        String::class.java, // 3: link
                        String::class.java, // 4: shareLink
                        String::class.java, // 5: permLink
                        String::class.java, // 6: photo
                        String::class.java, // 7: thumbnail
                        String::class.java, // 8: photoLarge
                        String::class.java, // 9: photoPlayer
                        String::class.java, // 10: views
                        String::class.java, // 11: artist
                        String::class.java, // 12: filename
                        String::class.java, // 13: song
                        String::class.java, // 14: createdAt
                        String::class.java, // 15: likes
                        String::class.java, // 16: hls
                        String::class.java, // 17: credits
                        String::class.java, // 18: photo240
                        String::class.java, // 19: plays
                        String::class.java, // 20: commentsLink
                        String::class.java, // 21: shortDate
                        Double::class.javaObjectType, // 22: duration
                        String::class.java, // 23: hlsLink
                        String::class.java, // 24: vote
                        Float::class.javaObjectType, // 25: lufs
                        String::class.java, // 26: lqLink
                        String::class.java, // 27: hqLink
                        String::class.java, // 28: lqHls
                        String::class.java, // 29: hqHls
                        String::class.java, // 30: tracklist
                        String::class.java, // 31: showPermLink
                        String::class.java, // 32: showTitle
                        String::class.java, // 33: downloads
                        Boolean::class.java, // 34: talk
                        String::class.java, // 35: date
                        String::class.java, // 36: dateAdded
                        String::class.java, // 37: albumArtist
                        String::class.java, // 38: albumName
                        String::class.java, // 39: albumAlbum
                        String::class.java, // 40: albumShareLink
                        Int::class.javaObjectType, // 41: albumId
                        String::class.java, // 42: lyric
                        String::class.java, // 43: lyricSnippet
                        List::class.java, // 44: lyricSnippets
                        List::class.java, // 45: creditTags
                        List::class.java, // 46: albumTracks
                        List::class.java, // 47: related
                        String::class.java, // 48: description
                        List::class.java, // 49: bgColors
                        List::class.java, // 50: artistTags
                        Boolean::class.javaObjectType, // 51: allowSelfie
                        List::class.java, // 52: selfies
                        Boolean::class.java, // 53: explicit
                        Boolean::class.java, // 54: recommendHidden
                        String::class.java, // 55: backgroundVideoUrl
                        Boolean::class.java, // 56: backgroundVideoHideCover
                        String::class.java, // 57: backgroundVideoBgColor
                        String::class.java, // 58: backgroundVideoOverlayColor
                        String::class.java, // 59: customTrackbarImage
                        RemoteAlternateMediaMetadata::class.java, // 60: alternateSong
                        RemoteAlternateMediaMetadata::class.java, // 61: alternateVideo
                        Int::class.javaPrimitiveType, // 62: mask0
                        Int::class.javaPrimitiveType, // 63: mask1
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
            // Arguments follow the same order as the lookup. For each set mask bit the constructor
            // ignores the passed value and computes that property's default, so an absent photo
            // gets its default even though null is passed. The trailing null fills the marker
            // parameter. An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException.
            return localConstructorRef.newInstance(
                // @formatter:off
                id ?: throw Util.missingProperty("id", "id", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                link ?: throw Util.missingProperty("link", "link", reader),
                shareLink,
                permLink,
                photo,
                thumbnail,
                photoLarge,
                photoPlayer,
                views,
                artist,
                filename,
                song,
                createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader),
                likes,
                hls,
                credits,
                photo240,
                plays,
                commentsLink,
                shortDate,
                duration,
                hlsLink,
                vote,
                lufs,
                lqLink,
                hqLink,
                lqHls,
                hqHls,
                tracklist,
                showPermLink,
                showTitle,
                downloads,
                talk,
                date,
                dateAdded,
                albumArtist,
                albumName,
                albumAlbum,
                albumShareLink,
                albumId,
                lyric,
                lyricSnippet,
                lyricSnippets,
                creditTags,
                albumTracks,
                related,
                description,
                bgColors,
                artistTags,
                allowSelfie,
                selfies,
                explicit,
                recommendHidden,
                backgroundVideoUrl,
                backgroundVideoHideCover,
                backgroundVideoBgColor,
                backgroundVideoOverlayColor,
                customTrackbarImage,
                alternateSong,
                alternateVideo,
                // @formatter:on
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes every property of value_ under the key that fromJson reads it from, in the options
     * order, so a round trip keeps the names. Null values go through the nullable adapters, and
     * whether a null-valued key appears in the output follows the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: RJMediaItem?,
    ) {
        // Only a non-null item is accepted; a caller with a nullable value wraps this adapter with
        // nullSafe(), which writes the JSON null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No masks are used when writing: a property that equals its default is still written, so
        // reading the output back clears every tracked bit.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("link")
        stringAdapter.toJson(writer, value_.link)
        writer.name("share_link")
        nullableStringAdapter.toJson(writer, value_.shareLink)
        writer.name("permlink")
        nullableStringAdapter.toJson(writer, value_.permLink)
        writer.name("photo")
        nullableStringAdapter.toJson(writer, value_.photo)
        writer.name("thumbnail")
        nullableStringAdapter.toJson(writer, value_.thumbnail)
        writer.name("photo_large")
        nullableStringAdapter.toJson(writer, value_.photoLarge)
        writer.name("photo_player")
        nullableStringAdapter.toJson(writer, value_.photoPlayer)
        writer.name("views")
        nullableStringAdapter.toJson(writer, value_.views)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("filename")
        nullableStringAdapter.toJson(writer, value_.filename)
        writer.name("song")
        nullableStringAdapter.toJson(writer, value_.song)
        writer.name("created_at")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("likes")
        nullableStringAdapter.toJson(writer, value_.likes)
        writer.name("hls")
        nullableStringAdapter.toJson(writer, value_.hls)
        writer.name("credits")
        nullableStringAdapter.toJson(writer, value_.credits)
        writer.name("photo_240")
        nullableStringAdapter.toJson(writer, value_.photo240)
        writer.name("plays")
        nullableStringAdapter.toJson(writer, value_.plays)
        writer.name("comments_link")
        nullableStringAdapter.toJson(writer, value_.commentsLink)
        writer.name("short_date")
        nullableStringAdapter.toJson(writer, value_.shortDate)
        writer.name("duration")
        nullableDoubleAdapter.toJson(writer, value_.duration)
        writer.name("hls_link")
        nullableStringAdapter.toJson(writer, value_.hlsLink)
        writer.name("vote")
        nullableStringAdapter.toJson(writer, value_.vote)
        writer.name("lufs")
        nullableFloatAdapter.toJson(writer, value_.lufs)
        writer.name("lq_link")
        nullableStringAdapter.toJson(writer, value_.lqLink)
        writer.name("hq_link")
        nullableStringAdapter.toJson(writer, value_.hqLink)
        writer.name("lq_hls")
        nullableStringAdapter.toJson(writer, value_.lqHls)
        writer.name("hq_hls")
        nullableStringAdapter.toJson(writer, value_.hqHls)
        writer.name("tracklist")
        nullableStringAdapter.toJson(writer, value_.tracklist)
        writer.name("show_permlink")
        nullableStringAdapter.toJson(writer, value_.showPermLink)
        writer.name("show_title")
        nullableStringAdapter.toJson(writer, value_.showTitle)
        writer.name("downloads")
        nullableStringAdapter.toJson(writer, value_.downloads)
        writer.name("talk")
        // Booleans with defaults are written even when false, because only the value is seen here.
        booleanAdapter.toJson(writer, value_.talk)
        writer.name("date")
        nullableStringAdapter.toJson(writer, value_.date)
        writer.name("date_added")
        nullableStringAdapter.toJson(writer, value_.dateAdded)
        writer.name("album_artist")
        nullableStringAdapter.toJson(writer, value_.albumArtist)
        writer.name("album_name")
        nullableStringAdapter.toJson(writer, value_.albumName)
        writer.name("album_album")
        nullableStringAdapter.toJson(writer, value_.albumAlbum)
        writer.name("album_share_link")
        nullableStringAdapter.toJson(writer, value_.albumShareLink)
        writer.name("album_id")
        nullableIntAdapter.toJson(writer, value_.albumId)
        writer.name("lyric")
        nullableStringAdapter.toJson(writer, value_.lyric)
        writer.name("lyric_snippet")
        nullableStringAdapter.toJson(writer, value_.lyricSnippet)
        writer.name("lyric_synced")
        // Written under lyric_synced, the key that fromJson reads into lyricSnippets, not under
        // lyric_snippet.
        nullableListOfRemoteLyricsSnippetAdapter.toJson(writer, value_.lyricSnippets)
        writer.name("credit_tags")
        nullableListOfStringAdapter.toJson(writer, value_.creditTags)
        writer.name("album_tracks")
        // albumTracks goes through the non-null list adapter, matching the null check that
        // fromJson applies to album_tracks.
        listOfRelatedMediaItemAdapter.toJson(writer, value_.albumTracks)
        writer.name("related")
        nullableListOfRelatedMediaItemAdapter.toJson(writer, value_.related)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("bg_colors")
        nullableListOfStringAdapter.toJson(writer, value_.bgColors)
        writer.name("artist_tags")
        nullableListOfStringAdapter.toJson(writer, value_.artistTags)
        writer.name("allow_selfie")
        nullableBooleanAdapter.toJson(writer, value_.allowSelfie)
        writer.name("selfies")
        nullableListOfSelfieAdapter.toJson(writer, value_.selfies)
        writer.name("explicit")
        booleanAdapter.toJson(writer, value_.explicit)
        writer.name("recommend_hidden")
        booleanAdapter.toJson(writer, value_.recommendHidden)
        writer.name("background_video_url")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoUrl)
        writer.name("background_video_hide_cover")
        booleanAdapter.toJson(writer, value_.backgroundVideoHideCover)
        writer.name("background_video_bg_color")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoBgColor)
        writer.name("background_video_overlay_color")
        nullableStringAdapter.toJson(writer, value_.backgroundVideoOverlayColor)
        writer.name("custom_trackbar_image")
        nullableStringAdapter.toJson(writer, value_.customTrackbarImage)
        writer.name("mp3_item")
        // alternateSong and alternateVideo are written as mp3_item and video_item, matching
        // indices 60 and 61 in options.
        nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateSong)
        writer.name("video_item")
        nullableRemoteAlternateMediaMetadataAdapter.toJson(writer, value_.alternateVideo)
        // Closes the object, leaving the writer ready for whatever value its caller writes next.
        writer.endObject()
    }
}
